/*
 * Pop view for the device discovery response. Its callback watches the discover activity named in
 * the constructor. When allowed, it pops the response view only if the fragment is a
 * VisibleContainer that is visible, but it reports true in either case. When not allowed, it asks
 * the common logic service to run the start_auto_scan block and reports false.
 */
package com.tuya.smart.homepage.popview

import androidx.fragment.app.Fragment
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.VisibleContainer

class ScanResponsePopupView(fragment: Fragment, private val canShow: Boolean)
    : ActivityPopupView(fragment, "com.tuya.smart.activator.auto.ui.discover.activity.TyDeviceDiscoverActivity", canShow) {

    override fun isCanShow(): Boolean {
        activity.get()?.let {
            if (canShow) {
                // Once canShow holds and a callback exists, true is returned whether or not the
                // response view was actually popped.
                val callback = callback ?: return false
                (fragment.get() as? VisibleContainer)?.let { visible ->
                    if (visible.isContainerVisible()) {
                        // The callback is registered before popping, so the discover activity's
                        // creation reaches the show listener.
                        it.application.registerActivityLifecycleCallbacks(callback)
                        TuyaDeviceActivatorManager.getDiscoverManager().popResponseView(it)
                        L.d("SceneRecommend", "show response view")
                    }
                }
                return true
            }
            (MicroContext.findServiceByInterface(AbsHomeCommonLogicService::class.java.name) as? AbsHomeCommonLogicService)?.let { service ->
                service.executeBlock("start_auto_scan", null)
            }
            L.d("SceneRecommend", "start scan")
        }
        return false
    }
}
