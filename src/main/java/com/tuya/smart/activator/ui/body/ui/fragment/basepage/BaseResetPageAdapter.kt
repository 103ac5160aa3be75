/*
 * Base for pager adapters whose pages are reset-step fragments held in a list that subclasses
 * fill, which callers read through a read-only view.
 */
package com.tuya.smart.activator.ui.body.ui.fragment.basepage

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tuya.smart.activator.ui.body.ui.fragment.ResetDeviceStepFragment

abstract class BaseResetPageAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    protected val mFragments = mutableListOf<ResetDeviceStepFragment>()

    fun getFragments(): List<ResetDeviceStepFragment> = mFragments
}
