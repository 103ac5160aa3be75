/*
 * Abstract micro service contract for opening scene condition pages: timers and their repeat
 * options, geofencing, city choice, weather list and detail, and lock members. Implementations
 * supply the navigation, and callers pass a Context plus an optional index or result launcher
 * where declared.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tuya.smart.api.service.MicroService

abstract class SceneConditionService : MicroService() {

    abstract fun launchTimerActivity(
        context: Context,
        index: Int? = null
    )

    /**
     * loops and type have no defaults and must always be given.
     */
    abstract fun launchTimerOptionActivity(
        context: Context,
        loops: String,
        type: Int,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    abstract fun launchGeofencingModeActivity(
        context: Context,
        index: Int? = null
    )

    /**
     * Unlike the other launchers here, the result launcher is required, so a caller must register
     * one before opening city choice.
     */
    abstract fun launchChooseCity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>
    )

    abstract fun launchWeatherListActivity(context: Context)

    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int? = null
    )

    abstract fun launchLockMemberActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
    )
}
