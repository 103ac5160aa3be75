/*
 * Handles the case where the user has no family. It clears the home menu and hides the toolbar. It
 * then routes to the family screen with action "no_family" unless that screen is already on top. A
 * logout listener hides the toolbar as well; it is registered when the block is built and removed
 * in onDestroy.
 */
package com.tuya.smart.homepage.common.block.common.family

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.tuya.smart.api.MicroContext.findServiceByInterface
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.family.api.AbsFamilyBusinessService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.menu.api.AbsHomePageMenuService
import com.syteno.stencil.app.AppUiSdkConfig
import com.syteno.stencil.app.Constant

private const val TAG = "HomeNoFamilyBlock"

class HomeNoFamilyBlock(private val context: FragmentActivity) :
    BaseLogicBlock(context, "home_no_family") {

    /**
     * This is lazy, so init and onDestroy share one instance. That lets the unregister call match
     * the earlier register call.
     */
    private val callback by lazy {
        object : AbsLoginEventService.LoginEventCallback {
            override fun onLogin() {
            }

            override fun onLogout() {
                findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
                    ?.updateToolbar(false)

            }
        }
    }

    init {
        findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name)
            ?.registerLoginEventCallbacks(callback)
    }

    override fun run(bundle: Bundle?) {
        log(TAG, "create default family")
        // The menu and toolbar are reset before any navigation, so this happens even when the
        // no-family screen is already showing.
        findServiceByInterface<AbsHomePageMenuService>(AbsHomePageMenuService::class.java.name)?.clearCurrentMenu()
        findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            ?.updateToolbar(false)

        findServiceByInterface<AbsFamilyBusinessService>(AbsFamilyBusinessService::class.java.name)
            ?.apply {
                // This guard keeps repeated runs from stacking further no-family screens.
                if (!noFamilyActivityInTop()) {
                    if (AppUiSdkConfig.isUseTuyaHome()){
                        // Under the config flag, other activities are finished first, passing this
                        // activity's local class name.
                        Constant.finishOtherActivity(context.localClassName)
                    }
                    // The caller's bundle is forwarded as extras, and "action" is set after it, so
                    // it overrides any same-named key in that bundle.
                    UrlRouter.execute(
                        UrlRouter.makeBuilder(context, "familyAction")
                            .putExtras(bundle)
                            .putString("action", "no_family")
                    )
                }
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name)
            ?.unregisterLoginEventCallbacks(callback)
    }
}
