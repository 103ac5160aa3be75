/*
 * Republishes the HomeChangeBean shared by the given HomeFamilyBlock, whose families and home that
 * block fills in before requesting "home_available_family_changed", the name this block is built
 * with.
 */
package com.tuya.smart.homepage.common.block.common.family

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.bean.HomeChangeBean
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

/**
 * @desc : 家庭信息改变，更新可用家庭监听
 */
class HomeAvailableFamilyChangedBlock(private val homeFamilyBlock: HomeFamilyBlock, lifecycleOwner: LifecycleOwner) :
    ObservableBaseLogicBlock<HomeChangeBean>(lifecycleOwner, "home_available_family_changed") {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(homeFamilyBlock.homeChangeBean)
    }
}
