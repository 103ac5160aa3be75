/*
 * Edits the construct service's shared scene through a name field and one list of rows, conditions
 * first and then actions. The page loads the scene once, either from the shared scene or from the
 * cloud. After that it redraws the rows on every resume, because pickers change the shared scene
 * while this page is paused. Saving or deleting calls the cloud, clears the shared scene and
 * closes with RESULT_OK. Leaving the page for good also clears the scene, while a recreation keeps
 * it.
 */
package com.tuya.smart.scene.business

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.tuya.smart.android.network.Business
import com.tuya.smart.scene.business.extensions.ActionItem
import com.tuya.smart.scene.business.extensions.ROUTER_CREATE_LOCAL_SCENE
import com.tuya.smart.scene.business.extensions.ROUTER_CREATE_MANUAL
import com.tuya.smart.scene.business.extensions.ROUTER_CREATE_ZIGBEE_SCENE
import com.tuya.smart.scene.business.extensions.constructDetailConditions
import com.tuya.smart.scene.business.extensions.generateTitle
import com.tuya.smart.scene.business.extensions.subtitle
import com.tuya.smart.scene.business.extensions.title
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.SceneUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.constant.SceneType
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum

/**
 * The scene being built or edited (the construct service's edit scene): its name, its conditions
 * and actions with their titles, each opening its picker again; conditions and actions are added
 * through their pickers; saving stores it in the current home and closes the page, and a saved
 * scene can be deleted.
 */
class SceneDetailActivity : SceneBaseActivity() {
    private val business = SceneBusiness()
    private lateinit var nameView: EditText
    private lateinit var itemsView: ListView
    /**
     * Set once the scene to show exists; until then onResume must not draw, or it would create and
     * show an empty scene while the cloud fetch is pending.
     */
    private var loaded = false

    /**
     * The cast is needed because setEditScene is declared on SceneConstructServiceImpl rather than
     * overridden.
     */
    private val constructService get() = MicroServiceUtil.constructService as SceneConstructServiceImpl

    /** The kinds of action that SceneUtil launches. */
    private val actionItems = listOf(
        ActionItem(R.drawable.scene_ic_device, R.string.scene_action_device, "dpIssue"),
        ActionItem(R.drawable.scene_ic_manual_icon, R.string.scene_action_linkage, "ruleTrigger"),
        ActionItem(R.drawable.scene_ic_message, R.string.scene_push_message_phone, "appPushTrigger"),
        ActionItem(R.drawable.scene_ic_delay, R.string.scene_delay, "delay"),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_activity_detail)
        nameView = findViewById(R.id.et_scene_name)
        itemsView = findViewById(R.id.lv_scene_items)
        itemsView.setOnItemClickListener { _, _, position, _ -> edit(position) }
        findViewById<Button>(R.id.btn_scene_save).setOnClickListener { save() }
        findViewById<Button>(R.id.btn_scene_add_condition).setOnClickListener { addCondition() }
        findViewById<Button>(R.id.btn_scene_add_action).setOnClickListener { addAction() }
        findViewById<Button>(R.id.btn_scene_delete).setOnClickListener { delete() }
        val sceneId = intent.getStringExtra(EXTRA_SCENE_ID)
        // No id means a new scene already held in memory. After a recreation the shared scene
        // still holds this id, because onDestroy clears it only when finishing, so it is reused
        // and unsaved edits survive. In any other case the saved scene is fetched.
        if (sceneId == null || (savedInstanceState != null && constructService.getEditScene(this).id == sceneId)) {
            loaded = true
            show(constructService.getEditScene(this))
        } else {
            business.getSceneDetail(RelationUtil.getCurrentRelationId(), sceneId, listener { scene ->
                constructService.setEditScene(scene)
                loaded = true
                show(scene)
            })
        }
    }

    /** A picker that comes back has changed the scene's conditions or actions. */
    override fun onResume() {
        super.onResume()
        if (loaded) {
            showItems(constructService.getEditScene(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change destroys the page without finishing it, so the shared scene is
        // kept for the recreated page.
        if (isFinishing) {
            constructService.setEditScene(null)
        }
    }

    private fun show(scene: NormalScene) {
        nameView.setText(scene.name)
        // Only a saved scene, one with an id, can be deleted.
        findViewById<View>(R.id.btn_scene_delete).visibility = if (scene.id == null) View.GONE else View.VISIBLE
        // A tap-to-run scene takes no condition.
        val manual = intent.getStringExtra("source") in listOf(ROUTER_CREATE_MANUAL, ROUTER_CREATE_ZIGBEE_SCENE, ROUTER_CREATE_LOCAL_SCENE) ||
            (scene.id != null && scene.sceneType() == SceneType.SCENE_TYPE_MANUAL)
        findViewById<View>(R.id.btn_scene_add_condition).visibility = if (manual) View.GONE else View.VISIBLE
        showItems(scene)
    }

    private fun showItems(scene: NormalScene) {
        // Conditions come first in the rows, the order that edit relies on to map a row back.
        val lines = scene.conditions.orEmpty().map { "${getString(R.string.scene_detail_condition)} ${it.title(this)} ${it.subtitle(this)}".trim() } +
            scene.actions.orEmpty().map { "${getString(R.string.scene_detail_action)} ${it.title(this)} ${it.subtitle(this)}".trim() }
        itemsView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
    }

    /** Conditions come first in the rows, then actions. */
    private fun edit(position: Int) {
        val scene = constructService.getEditScene(this)
        val conditions = scene.conditions.orEmpty()
        // Example: with two conditions, row 1 is condition 1 and row 3 is action 1.
        if (position < conditions.size) {
            SceneUtil.launchEditCondition(conditions[position], this, position)
        } else {
            SceneUtil.launchEditAction(scene.actions[position - conditions.size], this, position - conditions.size)
        }
    }

    private fun addCondition() {
        // Only the listed kinds are offered, minus any that constructDetailConditions marks as
        // disabled for this scene.
        val kinds = constructDetailConditions(constructService.getEditScene(this), listOf(1, 6, 3, 10)).filter { !it.isDisable }
        AlertDialog.Builder(this).setTitle(R.string.scene_detail_add_condition)
            .setItems(kinds.map { getString(it.conditionName) }.toTypedArray()) { _, which ->
                SceneUtil.launchCreateCondition(kinds[which].type, this)
            }.show()
    }

    private fun addAction() {
        AlertDialog.Builder(this).setTitle(R.string.scene_detail_add_action)
            .setItems(actionItems.map { getString(it.actionName) }.toTypedArray()) { _, which ->
                SceneUtil.launchCreateAction(actionItems[which].actionType, this)
            }.show()
    }

    private fun delete() {
        // A scene that was never saved has no id and so nothing to delete.
        val id = constructService.getEditScene(this).id ?: return
        AlertDialog.Builder(this).setMessage(R.string.scene_detail_delete)
            .setPositiveButton(R.string.ty_confirm) { _, _ ->
                business.deleteScene(id, object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        constructService.setEditScene(null)
                        UIUtil.showToast(this@SceneDetailActivity, getString(R.string.scene_detail_deleted), TYCommonToastStyleEnum.SUCCESS)
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        UIUtil.showToast(this@SceneDetailActivity, bizResponse?.errorMsg ?: "")
                    }
                })
            }
            .setNegativeButton(R.string.ty_cancel, null)
            .show()
    }

    private fun save() {
        val scene = constructService.getEditScene(this)
        // At least one action is needed before saving; the condition list may be empty.
        if (scene.actions.isNullOrEmpty()) {
            UIUtil.showToast(this, getString(R.string.scene_detail_incomplete))
            return
        }
        // An unnamed scene is named after its first condition (an automation) or action.
        scene.name = nameView.text.toString().trim().ifEmpty { generateTitle(this, scene) }
        val done = listener { _ ->
            constructService.setEditScene(null)
            UIUtil.showToast(this, getString(R.string.scene_detail_saved), TYCommonToastStyleEnum.SUCCESS)
            setResult(RESULT_OK)
            finish()
        }
        // No id means a new scene, created in the current home; an id updates that saved scene.
        if (scene.id == null) {
            business.saveScene(RelationUtil.getCurrentRelationId(), scene, done)
        } else {
            business.modifyScene(scene.id, scene, done)
        }
    }

    /**
     * Wraps a success callback; a failure only shows the cloud's message and leaves the page open.
     */
    private fun listener(onSuccess: (NormalScene) -> Unit) = object : Business.ResultListener<NormalScene> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene, apiName: String?) {
            onSuccess(bizResult)
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
            UIUtil.showToast(this@SceneDetailActivity, bizResponse?.errorMsg ?: "")
        }
    }

    companion object {
        const val EXTRA_SCENE_ID = "sceneId"
    }
}
