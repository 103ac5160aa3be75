/*
 * Empty DevicesListener whose onDevicesReady does nothing, for callers that need a listener but no
 * action.
 */
package com.tuya.smart.homepage.trigger.api.impl

import android.app.Activity
import com.tuya.smart.homepage.trigger.api.listener.DevicesListener

class DefaultDevicesListener : DevicesListener() {
    override fun onDevicesReady(activity: Activity) {
    }
}
