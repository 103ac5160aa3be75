/*
 * Turns guide config beans into reset-step pager pages. Each bean becomes a
 * ResetDeviceStepFragment whose arguments hold only its first and last flags and the bean under
 * the out_model key. The fragment is stored by index for getItem and added to the base class's
 * mFragments.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tuya.smart.activator.guide.api.bean.TyPidGuideConfigBean
import com.tuya.smart.activator.ui.body.ui.fragment.ResetDeviceStepFragment
import com.tuya.smart.activator.ui.body.ui.fragment.basepage.BaseResetPageAdapter

class ResetOutFragmentAdapter constructor(
        fragmentManager: FragmentManager, private val mModels: List<TyPidGuideConfigBean>
) : BaseResetPageAdapter(fragmentManager) {
    private val mFragmentMap = SparseArray<ResetDeviceStepFragment>()

    /**
     * An empty list creates no fragments and makes getCount return 0.
     */
    init {
        var index = 0
        for (model in mModels) {
            val fragment = ResetDeviceStepFragment()
            val bundle = Bundle().apply {
                putBoolean("isFirst", index == 0)
                // A single-bean list marks its only page as both first and last.
                putBoolean("isLast", index == mModels.size - 1)
                putSerializable("out_model", model)
            }
            fragment.setArguments(bundle)
            mFragmentMap.put(index, fragment)
            mFragments.add(fragment)
            index++
        }
    }

    override fun getCount(): Int {
        return mModels.size
    }

    override fun getItem(position: Int): Fragment {
        // Positions 0 to size minus 1 map to the fragments built in init.
        return mFragmentMap.get(position)
    }

}
