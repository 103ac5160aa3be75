/*
 * Routes string targets to scene services reached through MicroServiceUtil, passing along bundle
 * values such as device, group, scene and log ids. For "createAutoWithCondition" it turns bundle
 * strings into a data-point condition and registers it before opening the scene detail screen. For
 * "createRNSceneTask", rnRouter either takes an existing action at a given position or builds a
 * new infrared action. It fills the action's property maps from JSON strings, then reports the
 * action through the RN router service or writes it into the scene being edited. invokeEvent
 * refreshes widgets on a user event and clears geofences on logout. Each service is reached by a
 * safe call, so a missing service turns that step into a no-op.
 */
package com.tuya.smart.scene.business

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.business.util.MapUtil
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum

class SceneModuleApp : ModuleApp() {

    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        // A null target stops routing here, and a target not listed below falls into the empty
        // else branch, so neither does anything.
        if (target == null) {
            return
        }
        when (target) {
            "ty_add_scene" -> {
                MicroServiceUtil.constructService?.launchConstructGuideActivity(context)
            }
            "createScene" -> {
                // The two createScene targets pass identical arguments and differ only in the
                // target string forwarded as the last parameter.
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, bundle?.getString("devId"), target)
            }

            "createScene_allDevices" -> {
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, bundle?.getString("devId"), target)
            }
            "createSmartScene" -> {
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, null, target)
            }
            "createAuto" -> {
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, null, target)
            }
            "createAutoWithCondition" -> {
                // Without admin permission the route returns silently: no condition is registered
                // and no screen opens.
                if (!RelationUtil.hasAdminPermission(context)) {
                    return
                }
                // A missing devId becomes an empty string; if getDevice finds nothing, device is
                // null and the condition's entity id, name and icon stay null.
                val devId = bundle?.getString("devId") ?: ""
                val device = DeviceUtil.getDevice(devId)
                val dpId = bundle?.getString("dpId")
                val dpValue = bundle?.getString("dpValue")
                val operator = bundle?.getString("operator")
                val exprDisplay = bundle?.getString("exprDisplay")
                // A present but non-numeric entityType throws from toInt; an absent one defaults
                // to 1.
                val entityType: Int = bundle?.getString("entityType")?.toInt() ?: 1

                // Example with dpId "1": dpValue "true" gives [["$dp1","==",true]]; dpValue "30"
                // with operator "less" gives [["$dp1","<",30]]; dpValue "abc" gives
                // [["$dp1","==","abc"]]. The operator is used only for integer values.
                val expression: List<List<Any>>? = when {
                    dpValue.isNullOrEmpty() -> {
                        null
                    }
                    // Only the exact lowercase strings become booleans; "TRUE" fails toIntOrNull
                    // and is compared as the string "TRUE".
                    dpValue == "true" || dpValue == "false" -> {
                        listOf(listOf("\$dp$dpId", "==", dpValue.toBoolean()))
                    }
                    else -> {
                        val intValue:Int? = dpValue.toIntOrNull()
                        if (intValue != null) {
                            listOf(listOf("\$dp$dpId", getOperator(operator), intValue))
                        } else {
                            listOf(listOf("\$dp$dpId", "==", dpValue))
                        }
                    }
                }

                // The condition is registered only when there is a value, but the detail screen
                // opens in both cases.
                if (!dpValue.isNullOrEmpty()) {
                    MicroServiceUtil.constructService?.updateEditSceneCondition(context, SceneCondition().apply {
                        this.entityType = entityType
                        this.entityId = device?.devId
                        this.entityName = device?.name
                        this.entitySubIds = dpId
                        this.expr = expression
                        this.exprDisplay = exprDisplay
                        this.iconUrl = device?.iconUrl
                    })
                }
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, null, target)
            }

            "editScene", "editSmartScene" -> {
                val sceneId = bundle?.getString("sceneId")
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, sceneId)
            }
            "scene_log_list" -> {
                MicroServiceUtil.logService?.goSceneLogActivity(context)
            }
            "devManualAndSmart" -> {
                val devId = bundle?.getString("devId")
                val groupId = bundle?.getString("groupId")
                MicroServiceUtil.homeService?.launchDeviceScenesActivity(context,devId,groupId)
            }
            "executeFail" -> {
                // Without a logId the branch returns and no log detail opens.
                val logId = bundle?.getString("logId") ?: return
                MicroServiceUtil.logService?.launchLogDetail(context,logId)
            }
            "createRNSceneTask" -> {
                rnRouter(context, bundle)
            }
            else -> {

            }
        }
    }

    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        super.invokeEvent(eventName, bundle)
        if ("global_user_event" == eventName) {
            MicroServiceUtil.widgetService?.refreshWidget(MicroContext.getApplication())
            // login is null when there is no bundle, so geofences are removed only when a bundle
            // is present and its flag is false; a bundle without the key also counts as false.
            val login = bundle?.getBoolean("login", false)
            if (login != null && !login) {
                MapUtil.removeAllGeofence()
            }
        }
    }

    private fun getOperator(operatorName: String?): String {
        // Any name not listed, including null, maps to ">", so "less" and "equal" are the only
        // ways to get another operator.
        val operator: String = when (operatorName) {
            "less" -> {
                "<"
            }
            "equal" -> {
                "=="
            }
            else -> {
                ">"
            }
        }
        return operator
    }

    private fun rnRouter(context: Context, bundle: Bundle?) {
        bundle ?: return
        // The default of -1 selects the branch that creates a new action.
        val position = bundle.getInt("taskPosition", -1)
        var action: SceneAction?

        // A non-negative position edits an existing action; otherwise a new infrared action is built
        if (position > -1) {
            // In RN mode the action comes from the RN service's temporary list, otherwise from the
            // scene being edited; a position at or past the list size yields null, and the router
            // returns.
            action = if (MicroServiceUtil.rnRouterService?.isRNEnter == true) {
                MicroServiceUtil.rnRouterService?.tempActionList?.let { actions ->
                    if (actions.size > position) {
                        actions[position]
                    } else {
                        null
                    }
                }
            } else {
                val scene = MicroServiceUtil.constructService?.getEditScene(context)
                scene?.actions?.let {
                    if (it.size > position) {
                        it[position]
                    } else {
                        null
                    }
                }
            }
            if (action == null) {
                return
            }
            // Missing strings become empty strings before parsing.
            val executorProperty = bundle.getString("executorProperty") ?: ""
            val actionDisplayNew = bundle.getString("actionDisplayNew") ?: ""
            val extraProperty = bundle.getString("extraProperty") ?: ""

            // Parsing and assignment share one try, so a failure is only logged: if any parse
            // fails, none of the three properties change, and if the display conversion fails,
            // executorProperty is already set.
            try {
                val executorPropertyMap =
                        JSONObject.parseObject(executorProperty, object : TypeReference<Map<String, Any>>() {
                        })
                val actionDisplayNewMap =
                        JSONObject.parseObject(actionDisplayNew, object : TypeReference<Map<String, String>>() {
                        })
                val extraPropertyMap =
                        JSONObject.parseObject(extraProperty, object : TypeReference<Map<String, Any>>() {
                        }) as Map<String, Any>

                action.executorProperty = executorPropertyMap
                // Each display value is itself a JSON array string, e.g. {"k":"[\"a\",\"b\"]"}
                // becomes k -> ["a","b"].
                action.actionDisplayNew = actionDisplayNewMap.mapValues { entry ->
                    JSON.parseArray(entry.value, String::class.java)
                }
                action.extraProperty = extraPropertyMap
            } catch (e: Exception) {
                L.e("", e.message)
            }
        } else {
            // Without a devId the new action stays empty but is still delivered below.
            action = SceneAction()
            bundle.getString("devId")?.let { devId ->
                val device = DeviceUtil.getDevice(devId)
                if (device == null) {
                    val msg = context.getString(R.string.scene_action_device_maybe_removed)
                    UIUtil.showToast(context, msg, TYCommonToastStyleEnum.ERROR)
                    // This leaves the router, so no action is added or reported.
                    return
                }
                action.entityId = devId
                // New actions from this route always use the infrared executor; uiid falls back to
                // an empty string when no infrared extension is returned.
                action.actionExecutor = "irIssueVii"
                action.entityName = device.name
                val uuid = MicroServiceUtil.constructService?.getInfraredExt(context, devId) ?: ""
                action.uiid = uuid

                val executorProperty = bundle.getString("executorProperty") ?: ""
                val actionDisplayNew = bundle.getString("actionDisplayNew") ?: ""
                val extraProperty = bundle.getString("extraProperty") ?: ""
                try {
                    val executorPropertyMap =
                            JSONObject.parseObject(executorProperty, object : TypeReference<Map<String, Any>>() {
                            })
                    val actionDisplayNewMap =
                            JSONObject.parseObject(actionDisplayNew, object : TypeReference<Map<String, String>>() {
                            })
                    val extraPropertyMap =
                            JSONObject.parseObject(extraProperty, object : TypeReference<Map<String, Any>>() {
                            }) as Map<String, Any>
                    action.executorProperty = executorPropertyMap
                    action.actionDisplayNew = actionDisplayNewMap.mapValues { entry ->
                        JSON.parseArray(entry.value, String::class.java)
                    }
                    action.extraProperty = extraPropertyMap
                } catch (e: Exception) {
                    L.e("", e.message)
                }
            }
        }

        // RN mode returns the action as a one-element JSON array, under the create key when
        // position is -1 and the edit key otherwise.
        if (MicroServiceUtil.rnRouterService?.isRNEnter == true) {
            if (position == -1) {
                MicroServiceUtil.rnRouterService?.callbackSuccess("key_create_action_router", JSON.toJSONString(listOf(action)))
            } else {
                MicroServiceUtil.rnRouterService?.callbackSuccess("key_edit_action_router", JSON.toJSONString(listOf(action)))
            }
        } else {
            // Outside RN mode the action is written into the edited scene at the position (-1 for
            // a new action), and the device chooser is closed.
            MicroServiceUtil.constructService?.updateEditSceneAction(context, action, position)
            MicroServiceUtil.deviceService?.finishDeviceChoose()
        }

    }
}
