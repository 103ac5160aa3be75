/*
 * Thin helpers: isPad defers to PadUtil, and the relaunch builds the launch intent from the
 * application and posts its start to the main thread.
 */
package com.tuya.smart.theme.util

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.syteno.stencil.utils.PadUtil
import com.tuya.smart.api.MicroContext

/**
 * The app's form factor, and restarting it so a new theme applies to every screen.
 */
object AppUtil {

    fun isPad(): Boolean {
        return PadUtil.isPad()
    }

    /**
     * After the delay, starts the app's launch screen as a new task; with clearTask the open
     * screens are closed first.
     */
    fun relaunchAppWithDelay(clearTask: Boolean, delayMillis: Long) {
        val app = MicroContext.getApplication()
        // Returns without scheduling anything when the package has no launch activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        // Required because startActivity is called on the application rather than on an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Posting to the main looper lets this be called from any thread; even a delay of 0 runs
        // after the current main-thread message.
        Handler(Looper.getMainLooper()).postDelayed({ app.startActivity(intent) }, delayMillis)
    }
}
