/*
 * Converts scene SDK models (execution logs, log details, scenes) into the panel's own bean types,
 * and builds a short row of icons that sums up a scene. The companion object holds a single scene
 * plugin reference, and every call to the log or base service getter goes through it.
 * convertToSceneAndAuto copies the scene's fields and then calls getSmartSceneIcons. That method
 * walks the conditions first, then one arrow slot, then the actions, with at most four icons in
 * total. Each icon URL is looked up through the device or group plugin when the plugin is
 * available, and otherwise falls back to URLs carried on the condition or action itself.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils

import android.text.TextUtils
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.R
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.SceneAndAutoBean
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean.SceneLog
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean.SceneLogDetailBean
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.api.service.ILogService
import com.tuya.smart.scene.business.extensions.getCloudIcon
import com.tuya.smart.scene.business.extensions.getLocalIcon
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogItem
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

public class ScenePanelUtils {

    companion object {
        /**
         * Resolved once when the companion object is initialized and shared by both service
         * getters, which call sceneServiceInstance() again on every call instead of caching the
         * service.
         */
        private val scenePlugin =
            PluginManager.service(ITuyaNewScenePlugin::class.java)

        /**
         * Looks up the family service by its interface's class name, and returns 0L when no
         * service is registered under that name.
         */
        public fun getHomeId(): Long {
            val absFamilyService: AbsFamilyService? =
                MicroContext.getServiceManager()
                    .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
            return absFamilyService?.currentHomeId ?: 0L
        }

        public fun getSceneLogService(): ILogService {
            return scenePlugin.sceneServiceInstance().logService();
        }

        public fun getSceneBaseService(): IBaseService {
            return scenePlugin.sceneServiceInstance().baseService();
        }

        /**
         * Copies each execution log field one to one; the only change is that sceneType is reduced
         * to its type value.
         */
        fun convertToSceneLog(executeLogItem: ExecuteLogItem): SceneLog {
            val sceneLog = SceneLog()

            sceneLog.eventId = executeLogItem.eventId
            sceneLog.ruleId = executeLogItem.ruleId
            sceneLog.ruleName = executeLogItem.ruleName
            sceneLog.ownerId = executeLogItem.ownerId
            sceneLog.uid = executeLogItem.uid
            sceneLog.execResult = executeLogItem.execResult
            sceneLog.execResultMsg = executeLogItem.execResultMsg
            sceneLog.failureCode = executeLogItem.failureCode
            sceneLog.failureCause = executeLogItem.failureCause
            sceneLog.execTime = executeLogItem.execTime
            sceneLog.sceneType = executeLogItem.sceneType.type

            return sceneLog
        }

        /**
         * Copies a log detail into the panel bean, including the nested per-step details.
         */
        fun convertToSceneLogDetailBean(logDetail: ExecuteLogDetail): SceneLogDetailBean {
            val logDetailBean = SceneLogDetailBean()

            logDetailBean.actionId = logDetail.actionId
            logDetailBean.actionEntityId = logDetail.actionEntityId
            logDetailBean.actionEntityName = logDetail.actionEntityName
            logDetailBean.actionExecutor = logDetail.actionExecutor
            logDetailBean.actionEntityUrl = logDetail.actionEntityUrl
            // Any exception thrown by toLong() is printed and turned into an executeTime of 0L, so
            // one bad time value does not abort the conversion.
            try {
                logDetailBean.executeTime = logDetail.executeTime.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                logDetailBean.executeTime = 0L
            }
            logDetailBean.errorCode = logDetail.errorCode
            logDetailBean.execStatus = logDetail.execStatus.value
            logDetailBean.errorMsg = logDetail.errorMsg

            // The detail list is assigned only when the source has at least one entry, so a null
            // or empty source leaves the bean's own default for detail unchanged.
            if (logDetail.detail != null && logDetail.detail.isNotEmpty()) {
                val detailList = ArrayList<SceneLogDetailBean.Detail>()
                for (logInfo in logDetail.detail) {
                    val detail: SceneLogDetailBean.Detail = SceneLogDetailBean.Detail()

                    detail.detailId = logInfo.detailId
                    detail.detailName = logInfo.detailName
                    detail.status = logInfo.status
                    detail.code = logInfo.code
                    detail.msg = logInfo.msg
                    detail.icon = logInfo.icon

                    detailList.add(detail)
                }

                logDetailBean.detail = detailList
            }

            return logDetailBean
        }

        /**
         * The cover icon is exposed as displayIcon, and the icon row is computed from the scene's
         * conditions and actions.
         */
        fun convertToSceneAndAuto(sceneBean: NormalScene): SceneAndAutoBean {
            val sceneAndAutoBean = SceneAndAutoBean()

            sceneAndAutoBean.id = sceneBean.id
            sceneAndAutoBean.name = sceneBean.name
            sceneAndAutoBean.displayColor = sceneBean.displayColor
            sceneAndAutoBean.displayIcon = sceneBean.coverIcon
            sceneAndAutoBean.sceneIcons = ScenePanelUtils.getSmartSceneIcons(sceneBean)
            sceneAndAutoBean.isEnabled = sceneBean.isEnabled

            return sceneAndAutoBean
        }

        /**
         * Lays out icons in a fixed order: conditions, then one arrow, then actions, trimmed to
         * MAX_COUNT. For example, 2 conditions and 3 actions give size 5 and totalCount 6, which
         * is capped to 4. Slots i=0 and 1 are the conditions, i=2 is the arrow, and i=3 is the
         * action at taskIndex 3-2-1=0. The remaining actions are not shown.
         */
        private fun getSmartSceneIcons(smartSceneBean: NormalScene): List<SceneIcon> {

            val MAX_COUNT = 4

            var size = 0
            val conditionList: List<SceneCondition>? = smartSceneBean.getConditions()
            val taskList: List<SceneAction>? = smartSceneBean.getActions()
            if (conditionList != null) {
                size += conditionList.size
            }
            if (taskList != null) {
                size += taskList.size
            }
            // The +1 reserves a slot for the arrow between conditions and actions. With no
            // conditions and no actions, totalCount is 1 and the row holds only the arrow.
            var totalCount = size + 1
            if (totalCount > MAX_COUNT) {
                totalCount = MAX_COUNT
            }
            val sceneIcons: MutableList<SceneIcon> = mutableListOf<SceneIcon>()
            for (i in 0 until totalCount) {
                // Slots below the condition count map straight to condition index i, because
                // conditions come first in the row.
                if (conditionList != null && !conditionList.isEmpty() && i < conditionList!!.size) {
                    // A null condition element ends the whole row early and returns the icons
                    // collected so far, not just this slot.
                    val sceneCondition: SceneCondition = conditionList.get(i) ?: return sceneIcons
                    val sceneIcon = SceneIcon()
                    sceneCondition.getCloudIcon()
                    sceneCondition.getLocalIcon()
                    val url: String?
                    val localResId: Int
                    // Device-bound condition types show the device's own icon
                    if (sceneCondition.entityType == 1 || sceneCondition.entityType == 11 || sceneCondition.entityType == 9 || sceneCondition.entityType == 13 || sceneCondition.entityType == 7) {
                        val devicePlugin: ITuyaDevicePlugin? =
                            PluginManager.service(
                                ITuyaDevicePlugin::class.java
                            )
                        // When the device plugin is available, the cached device for entityId
                        // (possibly null) is passed on to getDeviceImageUrl. Without the plugin,
                        // the condition's default URL is used.
                        if (devicePlugin != null) {
                            val dev: DeviceBean? =
                                devicePlugin.getSyteNoDeviceInstance().getDev(sceneCondition.entityId)
                            url = getDeviceImageUrl(sceneCondition, dev)
                        } else {
                            url = sceneCondition.defaultIconUrl
                        }
                        localResId = R.drawable.scene_control_device
                    } else if (sceneCondition.entityType == 6) {
                        url = sceneCondition.defaultIconUrl
                        localResId = R.drawable.scene_timer
                    } else if (sceneCondition.entityType == 10) {
                        url = sceneCondition.defaultIconUrl
                        localResId = R.drawable.scene_geofence_location
                    } else {
                        // The fallback order for other condition types is the condition's iconUrl,
                        // then productPic, then defaultIconUrl, where the first non-empty value
                        // wins.
                        url = if (!TextUtils.isEmpty(sceneCondition.iconUrl)) sceneCondition.iconUrl else if (!TextUtils.isEmpty(
                                sceneCondition.productPic
                            )
                        ) sceneCondition.productPic else sceneCondition.defaultIconUrl
                        localResId = R.drawable.scene_control_device
                    }
                    sceneIcon.type = "condition"
                    sceneIcon.url = url
                    sceneIcon.localResId = localResId
                    sceneIcon.defaultIconName = "scene_control_device"
                    // The removed flag comes from the condition's device delete mark, and
                    // removeIconName names the overlay that goes with it.
                    sceneIcon.setIsRemoved(sceneCondition.isDevDelMark)
                    sceneIcon.removeIconName = "scene_device_remove_status_icon"
                    sceneIcons.add(sceneIcon)
                    continue
                }
                // The arrow goes in slot 0 when there are no conditions, and otherwise in the slot
                // right after the last condition (i == conditionList.size). Every later slot
                // belongs to an action.
                if ((conditionList == null || conditionList.isEmpty()) && i == 0 || conditionList != null && !conditionList.isEmpty() && i == conditionList.size) {
                    // The arrow icon takes its URL from the scene's arrowIconUrl and carries no
                    // local resource id (0).
                    val sceneIcon = SceneIcon("arrow", smartSceneBean.arrowIconUrl, false, "", "", 0)
                    sceneIcons.add(sceneIcon)
                } else if (taskList != null && !taskList.isEmpty()) {
                    // Subtracts the condition slots and the one arrow slot. With 1 condition, slot
                    // i=2 gives taskIndex 2-1-1=0.
                    val taskIndex =
                        i - (if (conditionList != null && !conditionList.isEmpty()) conditionList!!.size else 0) - 1
                    val sceneTask = taskList.get(taskIndex)
                    val sceneIcon = SceneIcon()
                    sceneTask.getCloudIcon()
                    sceneTask.getLocalIcon()
                    var url: String?
                    val localResId: Int
                    // These executors target a device or a device group, so their icon comes from
                    // the cached device or group rather than a fixed drawable.
                    val groupPlugin: ITuyaGroupPlugin?
                    if (TextUtils.equals(
                            "dpIssue",
                            sceneTask.getActionExecutor()
                        ) || TextUtils.equals("toggle", sceneTask.getActionExecutor()) || TextUtils.equals(
                            "dpStep",
                            sceneTask.getActionExecutor()
                        ) || TextUtils.equals("irIssue", sceneTask.getActionExecutor()) || TextUtils.equals(
                            "deviceGroupDpIssue",
                            sceneTask.getActionExecutor()
                        ) || TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())
                    ) {
                        val devicePlugin: ITuyaDevicePlugin? =
                            PluginManager.service(
                                ITuyaDevicePlugin::class.java
                            )
                        groupPlugin = PluginManager.service(ITuyaGroupPlugin::class.java)
                        // For group actions, entityId is parsed as a Long. A failed parse or any
                        // exception from the group cache falls back to the action's default URL.
                        if (sceneTask.getActionExecutor() == "deviceGroupDpIssue") {
                            if (groupPlugin != null) {
                                try {
                                    val groupBean: GroupBean? = groupPlugin.getGroupCacheInstance()
                                        .getGroupBean(sceneTask.getEntityId().toLong())
                                    url = getGroupImageUrl(sceneTask, groupBean)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    url = sceneTask.getDefaultIconUrl()
                                }
                            } else {
                                url = sceneTask.getDefaultIconUrl()
                            }
                        } else if (devicePlugin != null) {
                            val devBean: DeviceBean? =
                                devicePlugin.getSyteNoDeviceInstance().getDev(sceneTask.getEntityId())
                            url = getDeviceActionImageUrl(sceneTask, devBean)
                        } else {
                            url = sceneTask.getDefaultIconUrl()
                        }
                        localResId = R.drawable.scene_control_device
                    } else if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor()
                            .startsWith("rule")
                    ) {
                        url = sceneTask.getDefaultIconUrl()
                        localResId =
                            if (TextUtils.equals("ruleTrigger", sceneTask.getActionExecutor())) R.drawable.scene_manual else R.drawable.scene_smart
                    } else if (TextUtils.equals("appPushTrigger", sceneTask.getActionExecutor())) {
                        url = sceneTask.getDefaultIconUrl()
                        localResId = R.drawable.scene_action_message
                    } else if (TextUtils.equals(
                            "mobileVoiceSend",
                            sceneTask.getActionExecutor()
                        )
                    ) {
                        url = sceneTask.getDefaultIconUrl()
                        localResId = R.drawable.scene_action_phone
                    } else if (TextUtils.equals("smsSend", sceneTask.getActionExecutor())) {
                        url = sceneTask.getDefaultIconUrl()
                        localResId = R.drawable.scene_action_sms
                    } else if (TextUtils.equals("delay", sceneTask.getActionExecutor())) {
                        url = sceneTask.getDefaultIconUrl()
                        localResId = R.drawable.scene_delay
                    } else {
                        url = sceneTask.getDefaultIconUrl()
                        localResId = R.drawable.scene_control_device
                    }
                    sceneIcon.type = "action"
                    sceneIcon.url = url
                    sceneIcon.localResId = localResId
                    sceneIcon.defaultIconName = "scene_control_device"
                    // As with conditions, the removed state is taken from the action's device
                    // delete mark.
                    sceneIcon.setIsRemoved(sceneTask.isDevDelMark)
                    sceneIcon.removeIconName = "scene_device_remove_status_icon"
                    sceneIcons.add(sceneIcon)
                }
            }

            return sceneIcons
        }

        /**
         * If a cached device exists, its icon URL is returned as is, even when empty. Otherwise
         * the first non-empty value of productPic and deleteDevIcon is used, with defaultIconUrl
         * as the last fallback.
         */
        private fun getDeviceImageUrl(sceneCondition: SceneCondition, dev: DeviceBean?): String? {
            // 设备
            val url = if (dev != null) {
                dev.getIconUrl()
            } else if (!TextUtils.isEmpty(sceneCondition.getProductPic())) {
                sceneCondition.getProductPic()
            } else if (!TextUtils.isEmpty(sceneCondition.getDeleteDevIcon())) {
                sceneCondition.getDeleteDevIcon()
            } else {
                sceneCondition.getDefaultIconUrl()
            }
            return url
        }

        /**
         * Same priority as the condition version, applied to an action: device icon, then
         * productPic, then deleteDevIcon, then defaultIconUrl.
         */
        private fun getDeviceActionImageUrl(sceneTask: SceneAction, dev: DeviceBean?): String? {
            // 设备
            val url = if (dev != null) {
                dev.iconUrl
            } else if (!TextUtils.isEmpty(sceneTask.productPic)) {
                sceneTask.productPic
            } else if (!TextUtils.isEmpty(sceneTask.deleteDevIcon)) {
                sceneTask.deleteDevIcon
            } else {
                sceneTask.defaultIconUrl
            }
            return url
        }

        //获取群组图标
        private fun getGroupImageUrl(sceneTask: SceneAction, groupBean: GroupBean?): String? {
            // 群组
            var url: String? = ""
            // A found group uses its own iconUrl. If that is empty, the icon of the first device
            // in the group is used. If the group is missing from the cache, deleteDevIcon is used
            // instead.
            if (groupBean != null) {
                if (!TextUtils.isEmpty(groupBean.iconUrl)) {
                    url = groupBean.iconUrl
                } else {
                    val deviceBeanList = groupBean.deviceBeans
                    if (deviceBeanList != null && deviceBeanList.size > 0) {
                        val dev = deviceBeanList[0]
                        if (TextUtils.isEmpty(groupBean.iconUrl)) {
                            url = dev.iconUrl
                        }
                    }
                }
            } else {
                url = sceneTask.deleteDevIcon
            }
            // Whatever was picked above, an empty or null result is replaced by the action's
            // defaultIconUrl. A group with no icon and no member devices therefore ends up with
            // the default URL.
            return if (!TextUtils.isEmpty(url)) url else sceneTask.defaultIconUrl
        }
    }


}
