/*
 * Serves a pager that holds exactly one page: getCount is 1, and getItem returns the fragment
 * passed to the constructor whatever position is asked.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.syteno.stencil.base.fragment.BaseFragment

class ProgressAndResultAdapter(fragmentManager: FragmentManager, val fragment: BaseFragment) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragment
    }

    override fun getCount(): Int {
        return 1
    }
}
