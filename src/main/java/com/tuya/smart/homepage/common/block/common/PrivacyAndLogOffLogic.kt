/*
 * Asks the login privacy service to check its notice tip for the activity, then takes
 * "privacy_and_logoff" off the container's auto-start list.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginPrivacyService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.common.LogicContainer

/**
 * 隐私条款和注销账号提示
 *
 */
class PrivacyAndLogOffLogic(private val container: LogicContainer, private val activity: FragmentActivity) : BaseLogicBlock(activity, "privacy_and_logoff") {

    override fun run(bundle: Bundle?) {
        MicroContext.findServiceByInterface<LoginPrivacyService>(LoginPrivacyService::class.java.name)?.checkNoticeTip(activity)
        // The removal is posted to the current thread's looper, so it happens after run returns
        // rather than during it.
        Handler().post {
            container.removeFromAutoStart("privacy_and_logoff")
        }
    }


}
