/*
 * Abstract micro service contract for building a scene. It opens the detail, icon style, guide and
 * effective period pages, and reads or changes the scene under edit. getEditScene must return a
 * non-null NormalScene. updateEditSceneCondition and updateEditSceneAction take an optional index
 * defaulting to null.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition

abstract class SceneConstructService : MicroService() {

    /**
     * All four identifiers default to null, and these defaults carry over to every override.
     */
    abstract fun launchSceneDetailActivity(
        context: Context,
        sceneId: String? = null,
        deviceId: String? = null,
        source: String? = null,
        requestCode: Int? = null,
    )

    abstract fun launchIconStyleActivity(
        context: Context,
        color: String?,
        icon: String?,
    )

    abstract fun launchConstructGuideActivity(
        context: Context,
    )

    abstract fun getEditScene(
        context: Context
    ): NormalScene

    abstract fun updateEditSceneCondition(context: Context, condition: SceneCondition, index: Int? = null)

    abstract fun updateEditSceneAction(context: Context, action: SceneAction, index: Int? = null)

    /**
     * preConditionString and isFromRn must be given; only the result launcher may be omitted.
     */
    abstract fun launchEffectivePeriodActivity(
        context: Context,
        preConditionString: String,
        isFromRn: Boolean,
        resultLauncher: ActivityResultLauncher<Intent>? = null
    )

    /**
     * 获取红外设备的扩展字段，用于自动化区分具体设备
     */
    abstract fun getInfraredExt(context: Context, deviceId: String): String
}
