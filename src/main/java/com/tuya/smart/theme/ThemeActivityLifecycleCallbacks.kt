/*
 * Notifies theme callbacks as each activity is created, before its views are updated, but only
 * when the app follows the system night mode. The global callbacks run first, then at most one
 * callback registered for that activity's class name. Every other lifecycle hook does nothing.
 */
package com.tuya.smart.theme

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tuya.smart.theme.api.ActivityThemeCallback
import com.tuya.smart.theme.util.NightModeUtil

internal class ThemeActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // In forced light or dark app modes this returns early, so neither the global nor the
        // per-activity callback is called.
        if(!NightModeUtil.isAppFollowSystemMode())
            return
        val isNightMode = NightModeUtil.isSystemNightYesMode()
        val themeCallbacks = TyThemeInitializer.themeService?.themeCallbacks
        themeCallbacks?.forEach {
            it.beforeViewUpdated(activity, isNightMode)
        }

        val activityThemeCallbacks = TyThemeInitializer.themeService?.activityThemeCallbacks
        // The per-activity map is keyed by the fully qualified class name, so a callback stored
        // under any other string is never found.
        val key = activity.javaClass.name
        val activityThemeCallback: ActivityThemeCallback? = activityThemeCallbacks?.get(key)
        activityThemeCallback?.beforeViewUpdated(activity, isNightMode)
    }

    override fun onActivityResumed(activity: Activity) {

    }
}
