/*
 * Opens native scene pages for routes called from React Native. Each route first saves its
 * callback under a route-specific key, then reads its parameters and returns early on empty input.
 * Action routes parse actionArray from a JSON string into SceneAction objects. They filter those
 * actions by executor type and pass the matching subset to a MicroServiceUtil page as its checked
 * list. When MicroServiceUtil returns no service, the safe calls open nothing.
 */
package com.tuya.smart.scene.business

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.tuya.smart.scene.business.service.Callback
import com.tuya.smart.scene.business.service.RNRouterService
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.SceneUtil
import com.tuya.smart.scene.model.RecommendScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.automationTypeArray
import com.tuya.smart.scene.model.constant.pushTypeArray
import com.tuya.smart.scene.model.constant.SceneType

/**
 * RN协议界面跳转类
 */
class RNRouterServiceImpl : RNRouterService() {

    override fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?) {
        // The callback is saved before the empty-input check, so it is registered even when the
        // method returns without opening a page.
        saveCallback("key_recommend_detail_router",callback)
        if (param.isNullOrEmpty()) return
        val jsonObject = JSON.parseObject(param)
        // A missing sceneModel becomes an empty string; the null check below covers the case where
        // no RecommendScene is produced.
        val sceneModel = jsonObject["sceneModel"]?.toString() ?: ""
        val recommendScene = JSON.parseObject(sceneModel, RecommendScene::class.java)
        val source = jsonObject["source"]?.toString() ?: ""
        if (recommendScene != null)
            MicroServiceUtil.getRecommendService()?.launchRecommendDetail(activity, recommendScene.id.toLong(), recommendScene, source)
    }

    override fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_create_action_router",callback)
        if (param.isNullOrEmpty()) return
        // createType picks the page to open; a missing or unrecognized value reaches the empty
        // else branch, and nothing opens.
        val createType = param["createType"]?.toString()
        val smartType = param["smartType"]?.toString()
        val actionArray = param["actionArray"]?.toString() ?: ""
        val actionList = JSON.parseArray(actionArray, SceneAction::class.java)
        when (createType) {
            "smart" -> {
                // For smartType scene, only ruleTrigger actions go to the manual picker. For auto,
                // only executors in automationTypeArray go to the automation picker. Any other
                // smartType opens nothing.
                if (smartType == "scene") {
                    val manualList = actionList?.filter { it.actionExecutor == "ruleTrigger" }
                    MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(
                            activity,
                            SceneType.SCENE_TYPE_MANUAL,
                            checkedString = JSON.toJSONString(manualList)
                    )
                } else if (smartType == "auto") {
                    val automationList = actionList?.filter { automationTypeArray.contains(it.actionExecutor) }
                    MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(
                            activity,
                            SceneType.SCENE_TYPE_AUTOMATION,
                            checkedString = JSON.toJSONString(automationList)
                    )
                }
            }
            "device" -> {
                // The parsed list, or an empty list when parsing gives null, is kept in
                // tempActionList before the device picker opens.
                tempActionList = actionList ?: emptyList()
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(context = activity)
            }
            "delay" -> {
                MicroServiceUtil.getActionService()?.launchDelayActivity(activity)
            }
            "remind" -> {
                // Only the executor names of push-type actions are passed, as an array, to the
                // message push page.
                val checkType = actionList?.filter { pushTypeArray.contains(it.actionExecutor) }?.map { it.actionExecutor }
                MicroServiceUtil.getActionService()?.launchMessagePushActivity(activity, checkedList = checkType?.toTypedArray())
            }
            else -> {

            }
        }
    }

    override fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_edit_action_router",callback)
        if (param.isNullOrEmpty()) return
        // The index may arrive as a number string such as "2.0". It is parsed as a double and
        // truncated, so "2.0" gives 2 and "1.7" gives 1.
        val editIndex = param["editIndex"]?.toString()?.toDoubleOrNull()?.toInt()
        val smartType = param["smartType"]?.toString()
        val actionArray = param["actionArray"]?.toString() ?: ""
        val actionList = JSON.parseArray(actionArray, SceneAction::class.java)

        // The method returns when the list is null (the safe call yields null, which is not false)
        // or empty, when the index is missing, or when it is past the end, e.g. index 3 with 3
        // actions.
        if (actionList?.isNullOrEmpty() != false || editIndex == null || editIndex >= actionList.size) return

        val action = actionList[editIndex]
        val actionExecutor = action.actionExecutor

        // The executor of the action at editIndex decides the page. Linkage and push pages receive
        // every action of the same kind as the checked list, not just the edited one.
        if (automationTypeArray.contains(actionExecutor)) {
            val automationList = actionList?.filter { automationTypeArray.contains(it.actionExecutor) }
            MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(
                    activity,
                    SceneType.SCENE_TYPE_AUTOMATION,
                    checkedString = JSON.toJSONString(automationList)
            )
        } else if (actionExecutor == "ruleTrigger") {
            val manualList = actionList?.filter { it.actionExecutor == "ruleTrigger" }
            MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(
                    activity,
                    SceneType.SCENE_TYPE_MANUAL,
                    checkedString = JSON.toJSONString(manualList)
            )
        } else if (pushTypeArray.contains(actionExecutor)) {
            val checkType = actionList?.filter { pushTypeArray.contains(it.actionExecutor) }?.map { it.actionExecutor }
            MicroServiceUtil.getActionService()?.launchMessagePushActivity(activity, checkedList = checkType?.toTypedArray())
        } else if (actionExecutor == "delay") {
            // Delay editing passes the edited action itself to the delay page.
            MicroServiceUtil.getActionService()?.launchDelayActivity(activity, delayAction = action)
        } else if (actionExecutor == "irIssueVii") {
            val device = DeviceUtil.getDevice(action.entityId)
            if (device != null) {
                // The panel opens only if DeviceUtil finds the device, but the list is stored in
                // tempActionList either way.
                DeviceUtil.launchPanel(activity, action.entityId, action = action, index = editIndex)
            }
            tempActionList = actionList
        } else if (actionExecutor == "dpStep" || actionExecutor == "deviceGroupDpIssue" || actionExecutor == "dpIssue" || actionExecutor == "toggle") {
            // These executors go to SceneUtil along with the edit index; any executor not matched
            // above opens nothing.
            SceneUtil.launchEditAction(action, activity, editIndex)
        }
    }

    override fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_manual_style_router",callback)
        val smartType = param?.get("smartType")
        // When smartType equals "auto", no style page opens, although the callback is already
        // saved.
        if (smartType == "auto") return
        val color = param?.get("color") as String?
        val icon = param?.get("icon") as String?
        MicroServiceUtil.getConstructService()?.launchIconStyleActivity(activity, color, icon)
    }

    override fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_precondition_router",callback)
        val preCondition = param?.get("preCondition")?.toString()
        // A missing preCondition is passed on as an empty string.
        MicroServiceUtil.getConstructService()?.launchEffectivePeriodActivity(activity, preCondition ?: "", true)
    }
}
