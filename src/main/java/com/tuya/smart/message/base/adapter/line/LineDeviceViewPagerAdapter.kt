/*
 * Supplies a tabbed pager with one page per home. Each page is a LineDeviceListFragment built from
 * that home's id and name, and each tab title is the home's name. Tabs have no image. Only the
 * current fragment is resumed, because of the behaviour flag passed to the superclass.
 */
package com.tuya.smart.message.base.adapter.line

import android.net.Uri
import android.text.Spanned
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.message.base.activity.line.LineDeviceListFragment
import com.tuya.smart.uispecs.component.tab.ITabPagerAdapter

class LineDeviceViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
    ITabPagerAdapter {
    private var fragmentTags: List<HomeBean> = ArrayList()

    public fun setData(list: List<HomeBean>) {
        // Only swaps the list reference; the pager picks up the new count and pages when its data
        // set is next refreshed.
        fragmentTags = list
    }

    public fun getData(): List<HomeBean> {
        return fragmentTags
    }

    override fun getItem(position: Int): Fragment {
        // The position must be below getCount(), since indexing outside the current list throws.
        val homeBean = fragmentTags[position]
        return LineDeviceListFragment.newInstance(homeBean.homeId, homeBean.name, 0)
    }

    override fun getCount(): Int {
        return fragmentTags.size
    }

    override fun getPageTitle(position: Int): CharSequence? {

        return fragmentTags[position].name
    }

    override fun getPageImageUri(position: Int): Uri? {
        return null
    }

    override fun getPageImage(position: Int): Spanned? {
        return null
    }
}
