/*
 * Each run asks the URL router to execute the "meshAction" target with action "meshRefresh";
 * nothing is reported back.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.homepage.api.BaseLogicBlock

/**
 * 刷新蓝牙
 *
 */
class MeshRefreshBlock(
    private val activity: FragmentActivity
) : BaseLogicBlock(activity, "refresh_mesh") {


    override fun run(bundle: Bundle?) {
        L.d("MeshRefreshBlock", "refresh")
        // The bundle given to run is ignored; only the fixed action string is sent.
        val builder = UrlRouter.makeBuilder(activity, "meshAction")
        builder.putString("action", "meshRefresh")
        UrlRouter.execute(builder)
    }

}
