package com.tuya.smart.scene.business

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tuya.smart.android.network.Business
import com.tuya.smart.scene.business.extensions.generateTitle
import com.tuya.smart.scene.business.extensions.subtitle
import com.tuya.smart.scene.business.extensions.title
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum

/**
 * The scene being built or edited (the construct service's edit scene): its name, its conditions
 * and actions with their titles; saving stores it in the current home and closes the page.
 */
class SceneDetailActivity : SceneBaseActivity() {
    private val business = SceneBusiness()
    private lateinit var nameView: EditText
    private lateinit var summaryView: TextView

    private val constructService get() = MicroServiceUtil.constructService as SceneConstructServiceImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_activity_detail)
        nameView = findViewById(R.id.et_scene_name)
        summaryView = findViewById(R.id.tv_scene_summary)
        findViewById<Button>(R.id.btn_scene_save).setOnClickListener { save() }
        val sceneId = intent.getStringExtra(EXTRA_SCENE_ID)
        if (sceneId == null) {
            show(constructService.getEditScene(this))
        } else {
            business.getSceneDetail(RelationUtil.getRelationId_2(), sceneId, listener { scene ->
                constructService.setEditScene(scene)
                show(scene)
            })
        }
    }

    private fun show(scene: NormalScene) {
        nameView.setText(scene.name)
        val lines = scene.conditions.orEmpty().map { "${getString(R.string.scene_detail_condition)} ${it.title(this)} ${it.subtitle(this)}".trim() } +
            scene.actions.orEmpty().map { "${getString(R.string.scene_detail_action)} ${it.title(this)} ${it.subtitle(this)}".trim() }
        summaryView.text = lines.joinToString("\n")
    }

    private fun save() {
        val scene = constructService.getEditScene(this)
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
        if (scene.id == null) {
            business.saveScene(RelationUtil.getRelationId_2(), scene, done)
        } else {
            business.modifyScene(scene.id, scene, done)
        }
    }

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
