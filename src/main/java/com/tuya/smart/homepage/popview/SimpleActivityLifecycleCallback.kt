/*
 * Application-wide activity callback that watches one activity class, matched by its fully
 * qualified name. It turns that activity's creation into a show event and its finishing pause into
 * a dismiss event. The pop views register it when they show, and it unregisters itself on dismiss.
 */
package com.tuya.smart.homepage.popview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener

class SimpleActivityLifecycleCallback(private val name: String) : Application.ActivityLifecycleCallbacks {

    var dismissListener: OnPopViewDismissListener? = null

    var showListener: OnPopViewShowListener? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only creation counts as showing. Resuming the same activity later does not call onShow.
        if (activity.javaClass.name == name) {
            L.d("SceneRecommend", "${activity.javaClass.name} is showing")
            showListener?.onShow()
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        // A pause while finishing marks the dismissal, which comes before onActivityDestroyed. A
        // pause without finishing, such as when another activity opens on top, is ignored. The
        // crowd-out flag is always false.
        if (activity.javaClass.name == name && activity.isFinishing) {
            activity.application.unregisterActivityLifecycleCallbacks(this)
            dismissListener?.onDismiss(false)
            L.d("SceneRecommend", "${activity.javaClass.name} was destroyed")
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
    }
}
