/*
 * Shows the current home's scenes in a plain list and keeps them in step with the cloud. refresh
 * loads the simple scene list and filters it by the optional device id argument. It then rewrites
 * both scenes and the adapter, so a row's position always indexes scenes. getView reads scenes by
 * position to show an automation's switch; changing the switch calls the enable or disable service
 * and reloads the list on failure. refresh runs on every resume and whenever the home service
 * asks.
 */
package com.tuya.smart.scene.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.business.extensions.generateTitle
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.constant.SceneType
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum

/**
 * The current home's scenes (or only those whose conditions or actions use one device): a tap runs
 * a tap-to-run scene and opens an automation in the scene detail page; an automation's switch
 * enables or disables it.
 */
class SceneListFragment : Fragment() {
    private val business = SceneBusiness()
    /**
     * Parallel to the adapter's rows, with the same order and count after each refresh.
     */
    private val scenes = mutableListOf<NormalScene>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        list.id = R.id.scene_list
        // ArrayAdapter writes the name into the row layout's text view; the switch is set up here
        // for each row.
        adapter = object : ArrayAdapter<String>(inflater.context, R.layout.scene_item_list, R.id.tv_scene_item_name, mutableListOf()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val scene = scenes[position]
                val switch = row.findViewById<CompoundButton>(R.id.sw_scene_item_enabled)
                // The listener is removed before isChecked is set. Otherwise a recycled row's old
                // listener would fire for this scene and send an enable or disable call.
                switch.setOnCheckedChangeListener(null)
                // Only automations get a switch; tap-to-run scenes hide it.
                switch.visibility = if (scene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) View.VISIBLE else View.GONE
                switch.isChecked = scene.isEnabled
                switch.setOnCheckedChangeListener { _, on -> enable(scene, on) }
                return row
            }
        }
        list.adapter = adapter
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> open(scenes[position]) }
        return list
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        // With no argument (the tab page), every scene is kept; with a device id, only scenes
        // whose conditions or actions name it are kept.
        val deviceId = arguments?.getString(EXTRA_DEVICE_ID)
        business.getSimpleSceneAll(RelationUtil.getCurrentRelationId(), object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                // A fragment that is detached by the time the answer comes skips the update.
                val context = context ?: return
                scenes.clear()
                scenes.addAll(bizResult.orEmpty().filter { deviceId == null || uses(it, deviceId) })
                adapter?.clear()
                // An unnamed scene gets a title built from its content.
                adapter?.addAll(scenes.map { it.name ?: generateTitle(context, it) })
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                context?.let { UIUtil.showToast(it, bizResponse?.errorMsg ?: "") }
            }
        })
    }

    private fun enable(scene: NormalScene, on: Boolean) {
        val done = object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // Only the model changes, since the switch already shows the new state.
                scene.isEnabled = on
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                context?.let { UIUtil.showToast(it, bizResponse?.errorMsg ?: "") }
                // A failure reloads the list, so the switches go back to the cloud's state.
                refresh()
            }
        }
        if (on) business.enableAutomation(scene.id, done) else business.disableAutomation(scene.id, done)
    }

    private fun uses(scene: NormalScene, deviceId: String): Boolean {
        // Matches by entity id alone, so a group id also matches group actions.
        return scene.conditions.orEmpty().any { it.entityId == deviceId } || scene.actions.orEmpty().any { it.entityId == deviceId }
    }

    private fun open(scene: NormalScene) {
        val context = context ?: return
        // Automations open the detail page; any other scene runs at once.
        if (scene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
            MicroServiceUtil.constructService?.launchSceneDetailActivity(context, scene.id)
            return
        }
        // Runs through the scene service; the toasts use the context captured before the call.
        DeviceUtil.sceneService.executeService().executeScene(scene, object : IResultCallback {
            override fun onSuccess() {
                UIUtil.showToast(context, context.getString(R.string.scene_list_run, scene.name), TYCommonToastStyleEnum.SUCCESS)
            }

            override fun onError(code: String?, error: String?) {
                UIUtil.showToast(context, error ?: "")
            }
        })
    }

    companion object {
        const val EXTRA_DEVICE_ID = "devId"
    }
}
