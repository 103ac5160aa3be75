/*
 * Holds at most one floating camera view. openFloatWindow checks the overlay permission and closes
 * any window already shown. It then builds a layout and a view for the device on the application
 * context and records them only once the layout is in the window. closeFloatWindow removes the
 * layout, destroys the view and clears the state that isPlayInFloatWindow reads.
 */
package com.tuya.smart.camera.floatwindow.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.ViewGroup
import com.tuya.smart.camera.floatwindow.pip.CameraFloatView
import com.tuya.smart.camera.floatwindow.view.FloatLayout
import java.lang.ref.WeakReference

/**
 * The one camera float window: a float layout over other apps holding a camera's float view.
 * It needs the overlay permission; opening another camera replaces the one shown.
 */
object FloatWindowManager {
    private var mFloatLayout: FloatLayout? = null
    private var mFloatView: CameraFloatView? = null
    private var mDevId: String? = null
    /**
     * Weak, so the manager doesn't keep a closed screen in memory; closeFloatWindow leaves it as
     * it was.
     */
    private var mActivity: WeakReference<Activity>? = null

    /**
     * Below Android M an app needs no runtime grant to draw overlays, so the check passes there.
     */
    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun openFloatWindow(activity: Activity, devId: String): Boolean {
        if (!canDrawOverlays(activity)) {
            return false
        }
        // Closing first means a second call, even for the same device, replaces the window instead
        // of adding another.
        closeFloatWindow()
        // The window is built on the application context, so it can outlive the activity it was
        // opened from.
        val context = activity.applicationContext
        val layout = FloatLayout(context)
        val view = CameraFloatView(context, devId)
        layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (!layout.addToWindow()) {
            // If the layout can't be added, the new view is destroyed and nothing is recorded, so
            // the manager ends with no window.
            view.onDestroy()
            return false
        }
        mFloatLayout = layout
        mFloatView = view
        mDevId = devId
        mActivity = WeakReference(activity)
        return true
    }

    fun closeFloatWindow() {
        mFloatLayout?.removeFromWindow()
        mFloatView?.onDestroy()
        mFloatLayout = null
        mFloatView = null
        mDevId = null
    }

    /**
     * True only while a window is shown and it plays that very device; a null id is never playing.
     */
    fun isPlayInFloatWindow(devId: String?): Boolean = mFloatLayout != null && devId != null && devId == mDevId

    /** The screen the window was opened from, while it lives. */
    fun getActivityContext(): Activity? = mActivity?.get()
}
