/*
 * Abstract micro service contract for opening the scene action pickers: delay, message push,
 * linkage type list and linkage choice. Every launcher takes a Context and an optional
 * ActivityResultLauncher for returning the chosen result.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.SceneType

abstract class SceneActionService: MicroService() {

    /**
     * Kotlin does not allow overrides to redeclare default values, so these null defaults apply to
     * every implementation when it is called through this type.
     */
    abstract fun launchDelayActivity(
        context: Context,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        delayAction: SceneAction? = null,
    )

    abstract fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        checkedList: Array<String>? = null,
    )

    abstract fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
    )

    abstract fun launchChooseLinkageActivity(
        context: Context,
        sceneType: SceneType,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        checkedString: String? = null,
    )
}
