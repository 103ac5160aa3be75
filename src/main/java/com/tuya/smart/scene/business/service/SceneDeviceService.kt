/*
 * Abstract micro service contract for the device steps of scene editing: choosing a device,
 * closing that chooser, and opening action or condition detail pages.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.scene.model.action.SceneAction

abstract class SceneDeviceService : MicroService() {

    /**
     * conditionType falls back to 0 when the caller passes none.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        gwId: String? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
    )

    abstract fun finishDeviceChoose()

    /**
     * Takes an optional SceneAction alongside the index, whereas the condition detail launcher
     * takes only an index.
     */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        index: Int? = null,
        sceneAction: SceneAction? = null
    )

    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        index: Int? = null,
    )
}
