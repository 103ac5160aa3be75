/*
 * Watches activity pauses across the application and, once armed through listen, reports a
 * finishing activity that is a known panel class to onPanelClose. A finishing activity from the
 * ignore list is let through once per arming, so the panel that finishes after it can still be
 * caught. Any other finishing activity ends the listening.
 */
package com.tuya.smart.homepage.common.block.inner

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.tuya.smart.homepage.api.log

internal class PanelActivityCallback(private val onPanelClose: OnPanelClose) :
    Application.ActivityLifecycleCallbacks {

    /**
     * True once an ignored activity has been skipped in the current arming; a second one then
     * disarms instead of being skipped.
     */
    private var ignored = false

    var listen = false
        set(value) {
            field = value
            // Arming again clears the skip, so each arming allows one ignored activity.
            if (value) {
                ignored = false
            }
        }

    private val panels = arrayListOf(
        "com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity",
        "com.tuya.smart.panel.react_native.ui.TYRCTSmartPanelHDActivity",
        "com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity",
        "com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraHDPanelActivity"
    )

    private val ignore = arrayListOf(
        "com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity"
    )

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        if (!listen) return
        // Only finishing activities count; a pause caused by opening another screen leaves
        // listening on.
        if (activity.isFinishing) {
            log("SceneRecommend", "finish ${activity.javaClass.name}")
            if (!ignored && ignore.contains(activity.javaClass.name)) {
                log("SceneRecommend", "wait for panel close")
                ignored = true
                return
            }
            if (panels.contains(activity.javaClass.name)) {
                onPanelClose.onPanelClose()
            } else {
                log("SceneRecommend", "not panel, stop listening")
            }
            // Reached for panels and non-panels alike, so one finishing activity ends this arming.
            listen = false
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
