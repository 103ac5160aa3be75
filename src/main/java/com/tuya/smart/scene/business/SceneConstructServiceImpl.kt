/*
 * Keeps one edit scene shared by the detail page and every picker. Pickers write conditions and
 * actions into it, and the detail page shows it, saves it and then clears it. getEditScene creates
 * an empty scene on first use, so callers never see null, and setEditScene replaces or clears it.
 * Launching the detail page clears the scene only for a new scene that does not arrive with a
 * condition.
 */
package com.tuya.smart.scene.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.scene.business.extensions.ROUTER_CREATE_AUTOMATION_WITH_CONDITION
import com.tuya.smart.scene.business.service.SceneConstructService
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.device.InfraredUiData

/**
 * Holds the scene being built or edited, which the scene detail page shows and saves; this
 * program has no icon-style or effective-period page, so those requests are only logged.
 */
class SceneConstructServiceImpl : SceneConstructService() {
    /**
     * Held here rather than in an activity, so it outlives any one page.
     */
    private var editScene: NormalScene? = null

    override fun launchSceneDetailActivity(context: Context, sceneId: String?, deviceId: String?, source: String?, requestCode: Int?) {
        // A new scene starts empty; an automation started from a device's DP already holds its condition.
        if (sceneId == null && source != ROUTER_CREATE_AUTOMATION_WITH_CONDITION) {
            editScene = null
        }
        val intent = Intent(context, SceneDetailActivity::class.java)
            .putExtra(SceneDetailActivity.EXTRA_SCENE_ID, sceneId)
            .putExtra("devId", deviceId)
            .putExtra("source", source)
        // Starting an activity from a context that is not an Activity requires a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A result can only be asked for from an Activity; in every other case the request code is
        // ignored.
        if (requestCode != null && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }

    override fun launchIconStyleActivity(context: Context, color: String?, icon: String?) {
        L.w(TAG, "no scene icon style page in this program")
    }

    /** The guide's choice of what to create leads to the detail page of a new scene. */
    override fun launchConstructGuideActivity(context: Context) {
        launchSceneDetailActivity(context)
    }

    override fun getEditScene(context: Context): NormalScene {
        // The scene created on first use is stored, so every later call returns that same object.
        return editScene ?: NormalScene().also { editScene = it }
    }

    fun setEditScene(scene: NormalScene?) {
        editScene = scene
    }

    /** A known index replaces that condition; no index, or one past the list, adds it. */
    override fun updateEditSceneCondition(context: Context, condition: SceneCondition, index: Int?) {
        val scene = getEditScene(context)
        scene.conditions = put(scene.conditions, condition, index)
    }

    override fun updateEditSceneAction(context: Context, action: SceneAction, index: Int?) {
        val scene = getEditScene(context)
        scene.actions = put(scene.actions, action, index)
    }

    private fun <T> put(list: List<T>?, item: T, index: Int?): List<T> {
        val items = list.orEmpty().toMutableList()
        // Example with two items: index 1 replaces the second item, while index 2, 5, -1 or null
        // appends a third.
        if (index != null && index in items.indices) {
            items[index] = item
        } else {
            items.add(item)
        }
        return items
    }

    override fun launchEffectivePeriodActivity(context: Context, preConditionString: String, isFromRn: Boolean, resultLauncher: ActivityResultLauncher<Intent>?) {
        L.w(TAG, "no scene effective period page in this program")
    }

    /**
     * The infrared device's panel UI ("id_release" in its product's UI key) as the JSON an action
     * keeps, so the panel can be opened again for that action; empty for an unknown device.
     */
    override fun getInfraredExt(context: Context, deviceId: String): String {
        // An unknown device, or one without ui, gives an empty string.
        val ui = DeviceUtil.getDevice(deviceId)?.ui ?: return ""
        // Splits at the last underscore: "panel_release" gives id "panel" and android_online
        // "release". With no underscore, the whole text is the id and android_online is empty.
        val cut = ui.lastIndexOf('_')
        return JSON.toJSONString(InfraredUiData().apply {
            id = if (cut < 0) ui else ui.substring(0, cut)
            android_online = if (cut < 0) "" else ui.substring(cut + 1)
        })
    }

    companion object {
        private const val TAG = "SceneConstructService"
    }
}
