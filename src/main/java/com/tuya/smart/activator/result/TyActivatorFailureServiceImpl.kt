/*
 * Handles a failed configuration by opening ConfigFailureActivity from the given activity, passing
 * the bundle through unchanged.
 */
package com.tuya.smart.activator.result

import android.app.Activity
import android.os.Bundle
import com.tuya.smart.activator.result.api.TyActivatorFailureService
import com.tuya.smart.activator.result.failure.ConfigFailureActivity

class TyActivatorFailureServiceImpl : TyActivatorFailureService() {
    override fun dealFailureLogic(context: Activity, bundle: Bundle?) {
        ConfigFailureActivity.actionStart(context, bundle)
    }
}
