/*
 * Builds one ResetDeviceStepFragment for each reset step up front and serves them as pager pages.
 * Each fragment gets its step, first and last flags, the video url and the link mode as arguments.
 * It is kept in a position map and also added to the base class's mFragments list.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tuya.smart.activator.extra.bean.LinkModeStepBean
import com.tuya.smart.activator.ui.body.ui.fragment.ResetDeviceStepFragment
import com.tuya.smart.activator.ui.body.ui.fragment.basepage.BaseResetPageAdapter

class ResetFragmentAdapter(
        fragmentManager: FragmentManager,
        private val mModels: List<LinkModeStepBean>,
        private val url: String,
        private val linkMode: Int
) : BaseResetPageAdapter(fragmentManager) {

    private val mFragmentMap = SparseArray<ResetDeviceStepFragment>()

    init {
        var index = 0
        for (model in mModels) {
            val fragment = ResetDeviceStepFragment()
            val bundle = Bundle().apply {
                putSerializable("model", model)
                putBoolean("isFirst", index == 0)
                // With three models, index 0 gets isFirst and index 2 gets isLast; a single model
                // gets both flags.
                putBoolean("isLast", index == mModels.size - 1)
                putString("video_url", url)
                putInt("link_mode",linkMode)
            }
            fragment.arguments = bundle
            mFragmentMap.put(index, fragment)
            mFragments.add(fragment)
            index++
        }
    }

    override fun getItem(position: Int): Fragment {
        // Returns the fragment stored under this index in init, for positions 0 to size minus 1.
        return mFragmentMap.get(position)
    }
    override fun getCount(): Int {
        return mModels.size
    }
}
