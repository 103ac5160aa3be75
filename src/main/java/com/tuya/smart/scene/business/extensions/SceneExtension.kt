/*
 * Extension helpers that turn scene models (NormalScene, SceneCondition, SceneAction,
 * ExecuteLogDetail) into what the scene list and editor display: icon resources or URLs, titles,
 * subtitles, effective-time text, a generated card title and an aggregate device status. Device-
 * and group-backed items resolve names and icons through DeviceUtil first, then fall back to
 * fields stored on the model. Conditions branch on the integer entityType and actions on the
 * actionExecutor string. Subtitles route through private formatters for timers, sun offsets,
 * geofences, delays, notices and device data points. The file also builds the condition-picker
 * list and gates geofence conditions on device support and permission.
 */
package com.tuya.smart.scene.business.extensions

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.tuya.smart.api.MicroContext
import com.tuya.smart.scene.business.R
import com.tuya.smart.scene.business.util.ColorUtil
import com.tuya.smart.scene.business.util.ConfigUtil
import com.tuya.smart.scene.business.util.DeviceUtil
import com.tuya.smart.scene.business.util.MapUtil
import com.tuya.smart.scene.business.util.RouterManager
import com.tuya.smart.scene.business.util.TempUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.ConditionExtraInfo
import com.tuya.smart.scene.model.condition.ConditionItem
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.constant.ConditionMatch
import com.tuya.smart.scene.model.constant.GeofencingType
import com.tuya.smart.scene.model.constant.SceneStatusType
import com.tuya.smart.scene.model.constant.SceneType
import com.tuya.smart.scene.model.constant.TimeInterval
import com.tuya.smart.scene.model.constant.TimerType
import com.tuya.smart.scene.model.constant.deviceTypeConditionArray
import com.tuya.smart.scene.model.constant.pushTypeArray
import com.tuya.smart.scene.model.constant.specialConditionTypeArray
import com.tuya.smart.scene.model.edit.PreConditionExpr
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.TimeTransferUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * entityType values whose cloud icon is the condition's defaultIconUrl; getCloudIcon checks this
 * array before the weather and device arrays.
 */
private val specialTypeConditions = intArrayOf(10, 99, 10)
/**
 * entityType values whose cloud icon is the condition's own iconUrl, checked only after
 * specialTypeConditions has not matched.
 */
private val weatherTypeConditions = intArrayOf(3, 16)
/**
 * Executor strings treated as single-device actions: getCloudIcon and title resolve these through
 * DeviceUtil.getDevice using entityId.
 */
private val deviceTypeActions = arrayOf(
        "dpIssue",
        "dpStep",
        "toggle",
        "irIssueVii",
        "irIssue"
)
/**
 * Loop modes that have a fixed label in timerTypeMap; any other loop string except the once mode
 * is rendered day by day by getCustomTimerSubtitle.
 */
private val normalTimerArray = arrayOf(TimerType.MODE_REPEAT_WEEKEND.type,
        TimerType.MODE_REPEAT_WEEKDAY.type,
        TimerType.MODE_REPEAT_EVERYDAY.type)

/**
 * 是否为本地场景
 */
fun NormalScene.isLocal(): Boolean {
    // Either binding flag alone makes the scene count as local.
    return isBoundForPanel || isBoundForWiFiPanel
}

/**
 * 是否有Zigbee子设备在网关控制下
 */
fun NormalScene.isZigbeeLocal(): Boolean {
    // Scans every action for an extraProperty entry "gwId" with a non-null value; unlike isLocal,
    // the Wi-Fi panel flag is not consulted here.
    var hasGW = false
    actions?.forEach {
        if (it.extraProperty != null) {
            if (it.extraProperty.containsKey("gwId")) {
                if (it.extraProperty.get("gwId") != null) {
                    hasGW = true
                }
            }
        }
    }
    return isBoundForPanel || hasGW
}

/**
 * Maps entityType to a bundled drawable; unlisted types, including weather and device types, all
 * get the generic device icon.
 */
fun SceneCondition.getLocalIcon(): Int {
    return when (this.entityType) {
        6 -> {
            R.drawable.scene_ic_timer
        }
        10 -> {
            R.drawable.scene_ic_geofence
        }
        99 -> {
            R.drawable.scene_ic_manual
        }
        else -> {
            R.drawable.scene_ic_device
        }
    }
}

/**
 * Picks a remote icon URL by testing the type arrays in order, so a type present in more than one
 * array takes the first matching branch; unmatched types return null.
 */
fun SceneCondition.getCloudIcon(): String? {
    return when {
        specialTypeConditions.contains(entityType) -> {
            defaultIconUrl
        }
        weatherTypeConditions.contains(entityType) -> {
            iconUrl
        }
        deviceTypeConditionArray.contains(entityType) -> {
            //device type: entityId = deviceId
            var iconUrl: String? = null
            // Inside this block the local iconUrl shadows the property, so the final fallback must
            // use this.iconUrl to reach the condition's field. The chain is live device icon,
            // productPic, deleteDevIcon, then iconUrl, each used only if the previous one was
            // null.
            entityId?.let {
                DeviceUtil.getDevice(entityId)?.let {
                    iconUrl = it.iconUrl
                }
            }
            if (iconUrl == null) {
                iconUrl = this.productPic
            }
            if (iconUrl == null) {
                iconUrl = this.deleteDevIcon
            }
            if (iconUrl == null) {
                iconUrl = this.iconUrl
            }
            iconUrl
        }
        else -> {
            null
        }
    }
}

/**
 * Device actions try the live device icon, productPic, deleteDevIcon, then defaultIconUrl. Group
 * actions use the group's icon, then its first member's icon. All other executors use
 * defaultIconUrl directly.
 */
fun SceneAction.getCloudIcon(): String? {
    return when {
        deviceTypeActions.contains(actionExecutor) -> {
            var iconUrl: String? = null
            entityId?.let {
                DeviceUtil.getDevice(entityId!!)?.let {
                    iconUrl = it.iconUrl
                }
            }
            if (iconUrl == null) {
                iconUrl = this.productPic
            }
            if (iconUrl == null) {
                iconUrl = this.deleteDevIcon
            }
            if (iconUrl == null) {
                iconUrl = this.defaultIconUrl
            }
            iconUrl
        }
        actionExecutor == "deviceGroupDpIssue" -> { //群组
            // entityId is stored as a string and parsed here to the numeric group id that
            // DeviceUtil's group lookups take.
            val entityId = entityId?.toLong()
            var iconUrl: String? = null
            entityId?.let {
                DeviceUtil.getGroupDevice(it)?.let {
                    iconUrl = it.iconUrl
                }
                if (iconUrl == null) {
                    // The `?: ""` means that once entityId is present iconUrl is never null
                    // afterwards: a group with no icon and no members yields an empty string.
                    iconUrl = DeviceUtil.getGroupDevices(entityId)?.firstOrNull()?.iconUrl ?: ""
                }
            }
            // Because of the empty-string fallback above, deleteDevIcon and defaultIconUrl are
            // reached only when entityId itself is null.
            iconUrl = iconUrl ?: (this.deleteDevIcon ?: this.defaultIconUrl)
            iconUrl
        }
        else -> this.defaultIconUrl
    }
}

/**
 * Unlisted executors, including the single-device ones, fall back to the generic device drawable.
 * ruleEnable and ruleDisable share one icon.
 */
fun SceneAction.getLocalIcon(): Int {
    return when (actionExecutor) {
        "appPushTrigger" -> {
            R.drawable.scene_ic_message
        }
        "smsSend" -> {
            R.drawable.scene_ic_sms
        }
        "ruleTrigger" -> {
            R.drawable.scene_ic_manual_icon
        }
        "ruleEnable" -> {
            R.drawable.scene_ic_automation
        }
        "ruleDisable" -> {
            R.drawable.scene_ic_automation
        }
        "mobileVoiceSend" -> {
            R.drawable.scene_ic_phone
        }
        "deviceGroupDpIssue" -> {
            R.drawable.scene_ic_device_group
        }
        "delay" -> {
            R.drawable.scene_ic_delay
        }
        else -> {
            R.drawable.scene_ic_device
        }
    }
}

/**
 * Execution-log icon: the device icon is looked up first, but a non-null actionEntityUrl always
 * overrides it.
 */
fun ExecuteLogDetail.getCloudIcon(): String? {
    var strIcon: String? = null
    if (actionEntityId != null) {
        DeviceUtil.getDevice(actionEntityId)?.let {
            strIcon = it.iconUrl
        }
    }
    // Precedence: the URL stored on the log entry wins; the live device icon is used only when
    // that URL is null.
    strIcon = actionEntityUrl ?: strIcon
    return strIcon
}

/**
 * Unlike SceneAction.getLocalIcon, unmatched executors here get the device-group drawable, not the
 * single-device one.
 */
fun ExecuteLogDetail.getLocalIcon(): Int {
    return when (actionExecutor) {
        "smsSend" -> {
            R.drawable.scene_ic_sms
        }
        "ruleTrigger" -> {
            R.drawable.scene_ic_manual_icon
        }
        "ruleEnable" -> {
            R.drawable.scene_ic_automation
        }
        "ruleDisable" -> {
            R.drawable.scene_ic_automation
        }
        "appPushTrigger" -> {
            R.drawable.scene_ic_message
        }
        "mobileVoiceSend" -> {
            R.drawable.scene_ic_phone
        }
        else -> {
            R.drawable.scene_ic_device_group
        }
    }
}

/**
 * Types 10, 16 and 6 delegate to the geofence, sun and timer formatters with the raw expr; type 1
 * shows entityName; type 99 shows a fixed string; any other type shows the server-provided
 * exprDisplay. A null value becomes "".
 */
fun SceneCondition.title(context: Context): String {
    return when (entityType) {
        1 -> {
            entityName ?: ""
        }
        10 -> {
            getGeofenceTitle(context, expr, extraInfo)
        }
        16 -> {
            getWeatherSunTitle(context, expr)
        }
        6 -> {
            getTimerTitle(context, expr)
        }
        99 -> {
            context.getString(R.string.scene_click_execute)
        }
        else -> {
            exprDisplay ?: ""
        }
    }
}

/**
 * Type 6 gives the repeat description and type 10 always gives an empty subtitle. Types 9 and 11
 * show extraInfo.members. Type 1 may rewrite exprDisplay into the user's temperature unit before
 * returning it. Every other type shows entityName.
 */
fun SceneCondition.subtitle(context: Context): String {
    return when (entityType) {
        6 -> {
            getTimerSubtitle(context, expr)
        }
        10 -> {
            ""
        }
        9, 11 -> {
            extraInfo?.members ?: ""
        }
        1 -> {
            extraInfo?.apply {
                // Conversion runs only when the condition records a non-empty original temperature
                // unit that differs from ConfigUtil's current unit; otherwise exprDisplay is
                // returned unchanged.
                if (!TextUtils.isEmpty(extraInfo!!.originTempUnit) && !TextUtils.equals(extraInfo!!.originTempUnit, ConfigUtil.getTempUnit())) {
                    val dpScale = extraInfo!!.dpScale
                    expr?.let {
                        if (it.isNotEmpty()) {
                            // Expects the first expr element to be a three-item list: item 1 keys
                            // valueStatusMap for the comparison word, and item 2 is the raw value
                            // converted with dpScale. Any other size skips the rewrite.
                            val valueExpr = it[0] as List<Any>?
                            if (valueExpr?.size == 3) {
                                var showString = TempUtil.showOriginToTransfer(extraInfo!!.originTempUnit, ConfigUtil.getTempUnit(), valueExpr[2].toString(), dpScale)
                                // Keeps the text before the first separator and replaces the rest
                                // with comparison word, converted value and unit sign. This writes
                                // to the condition's exprDisplay, but the value is always
                                // recomputed from expr, so repeated calls give the same text.
                                if (exprDisplay?.contains(MicroContext.getApplication().getString(R.string.ty_scene_dot)) == true) {
                                    exprDisplay = exprDisplay?.split(MicroContext.getApplication().getString(R.string.ty_scene_dot))?.get(0) + MicroContext.getApplication().getString(R.string.ty_scene_dot) +
                                            valueStatusMap[valueExpr[1]]?.let {
                                                MicroContext.getApplication().getString(it) + showString + ConfigUtil.getTempUnitSign()
                                            }
                                } else if (exprDisplay?.contains(MicroContext.getApplication().getString(R.string.ty_scene_space_dot)) == true) {
                                    // Same rewrite for text split on the spaced separator; the
                                    // rebuilt string always uses the plain ty_scene_dot separator.
                                    exprDisplay = exprDisplay?.split(MicroContext.getApplication().getString(R.string.ty_scene_space_dot))?.get(0) + MicroContext.getApplication().getString(R.string.ty_scene_dot) +
                                            valueStatusMap[valueExpr[1]]?.let {
                                                MicroContext.getApplication().getString(it) + showString + ConfigUtil.getTempUnitSign()
                                            }
                                }
                            }
                        }
                    }
                }
            }
            exprDisplay ?: ""
        }
        16 -> entityName ?: ""
        else -> {
            entityName ?: ""
        }
    }
}

/**
 * Device actions prefer the live device name over the stored entityName. Group actions render as
 * "<group flag>:<name>", with the name taken from the group or its first member.
 */
fun SceneAction.title(context: Context): String {
    return when (actionExecutor) {
        in deviceTypeActions -> {
            //device type
            var deviceName: String? = null
            entityId?.let {
                DeviceUtil.getDevice(entityId!!)?.let {
                    deviceName = it.name
                }
            }
            deviceName = deviceName ?: entityName
            deviceName ?: ""
        }
        "deviceGroupDpIssue" -> {
            //group Type
            var groupName: String? = null
            // As in getCloudIcon, a group that is found but has no name (and no members) leaves
            // groupName as "", so the output is just the flag and a colon.
            val entityId = entityId?.toLong()
            if (entityId != null) {
                DeviceUtil.getGroupDevice(entityId)?.let {
                    groupName = it.name
                }
                if (groupName == null) {
                    groupName = DeviceUtil.getGroupDevices(entityId)?.firstOrNull()?.name ?: ""
                }
            }
            // SpannableStringBuilder is used only to concatenate here; toString drops any styling,
            // and the result is plain text.
            SpannableStringBuilder().append(context.resources.getString(R.string.group_item_flag)).append(":").append(groupName ?: "").toString()
        }
        "appPushTrigger" -> {
            context.getString(R.string.scene_push_message_phone)
        }
        "smsSend" -> {
            context.getString(R.string.scene_note_notice)
        }
        "mobileVoiceSend" -> {
            context.getString(R.string.scene_phone_notice)
        }
        "delay" -> {
            context.getString(R.string.scene_delay)
        }
        else -> {
            entityName ?: ""
        }
    }
}

/**
 * Rule and notice executors produce plain text wrapped in the builder. Any other executor, or a
 * null executor, returns getDeviceSubtitle's builder directly, which can carry an ImageSpan color
 * swatch.
 */
fun SceneAction.subtitle(context: Context): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder()
    actionExecutor?.let {
        val subTitle = when (actionExecutor) {
            "ruleTrigger" -> { //手动执行
                context.getString(R.string.ty_scene) + ":" + context.getString(R.string.ty_exe)
            }
            "ruleEnable" -> { //启用自动化
                context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_touch)
            }
            "ruleDisable" -> {
                context.getString(R.string.ty_automatic) + ":" + context.getString(R.string.ty_disable)
            }
            "appPushTrigger" -> { //消息推送
                context.getString(R.string.scene_push_message_open)
            }
            "smsSend", "mobileVoiceSend" -> { // 短信推送 电话通知
                actionDisplayNew?.let { getMessageSubtitle(context, it) } ?: ""
            }
            "delay" -> {// 延时
                executorProperty?.let { getDelaySubtitle(context, it) } ?: ""
            }
            else -> {
                // This return exits subtitle itself, skipping the append below, so the device
                // builder (with possible spans) is returned as is.
                return getDeviceSubtitle(context, extraProperty, actionDisplayNew, executorProperty)
            }
        }
        return spannableString.append(subTitle)
    }
    // Reached only when actionExecutor is null.
    return getDeviceSubtitle(context, extraProperty, actionDisplayNew, executorProperty)
}

/**
 * Reads the "time" entry of the first expr map; a missing expr or key still yields the "timer:"
 * prefix with nothing after it.
 */
private fun getTimerTitle(context: Context, expr: List<Any>?): String {
    val time: String? = expr?.run {
        val timeExpr = this.firstOrNull() as Map<String, Any>?
        timeExpr?.get("time") as String?
    }
    return context.getString(R.string.timer) + ':' + (time ?: "")
}

/**
 * A missing "loops" entry counts as a one-time timer. For example "loops" = "0111110" is not in
 * normalTimerArray, so it goes to getCustomTimerSubtitle. A null expr, or a normal mode missing
 * from timerTypeMap, yields "".
 */
private fun getTimerSubtitle(context: Context, expr: List<Any>?): String {
    return expr?.run {
        val timeExpr = this.firstOrNull() as Map<String, Any>?
        val mode = timeExpr?.get("loops") as String? ?: TimerType.MODE_REPEAT_ONCE.type
        if (mode == TimerType.MODE_REPEAT_ONCE.type) {
            val onceDate = timeExpr?.get("date") as String?
            getOnceTimerSubtitle(context, onceDate)
        } else {
            when {
                normalTimerArray.contains(mode) -> timerTypeMap[mode]?.let { context.getString(it) }
                else -> getCustomTimerSubtitle(context, mode)
            }
        }
    } ?: ""
}

/**
 * The first expr map names the event in "type" and stores the offset in minutes under that same
 * key. Worked offsets: 30 → after 30 min; -30 → before 30 min; 90 → after 1 h, because 90/60 = 1
 * and the remainder is dropped; -60 → before 1 h. A missing offset reads as "0".
 */
private fun getWeatherSunTitle(context: Context, expr: List<Any>?): String {
    val result = expr?.run {
        val exprResult = this.firstOrNull() as Map<String, Any>?
        val exprType = exprResult?.get("type") as String? ?: ""
        // The offset may be stored as a number or a string; toString then toInt handles both, and
        // a non-integer string makes toInt throw NumberFormatException.
        val timeOffset = exprResult?.get(exprType)?.run { this.toString() }
                ?: "0"
        val value = timeOffset.toInt()
        // Branch order matters. 0..59 and -60..-1 catch the minute cases first, so the hour
        // branches only see |value| ≥ 60. Any type other than "sunrise" uses the sunset strings.
        when {
            value in 0..59 -> {
                String.format(context.getString(if (exprType == "sunrise") R.string.scene_sunrise_after_minutes else R.string.scene_sunset_after_minutes, value))
            }
            value in -60..-1 -> {
                String.format(context.getString(if (exprType == "sunrise") R.string.scene_sunrise_before_minutes else R.string.scene_sunset_before_minutes, abs(value)))
            }
            value >= 60 -> {
                String.format(context.getString(if (exprType == "sunrise") R.string.scene_sunrise_after_hours else R.string.scene_sunset_after_hours, value / 60))
            }
            value <= -60 -> {
                String.format(context.getString(if (exprType == "sunrise") R.string.scene_sunrise_before_hours else R.string.scene_sunset_before_hours, abs(value) / 60))
            }
            else -> {
                ""
            }
        }
    }
    return context.getString(R.string.scene_sunsetrise) + ':' + (result ?: "")
}

/**
 * Expects the first expr element as a list whose item 2 is the enter/leave type; with three or
 * fewer items the direction text is empty, and any type other than enter is shown as leave.
 */
private fun getGeofenceTitle(context: Context, expr: List<Any>?, extraInfo: ConditionExtraInfo?): String {
    val geoType = expr?.run {
        val exprResult = this.firstOrNull() as List<Any>?
        when {
            exprResult == null || exprResult.size <= 2 -> {
                ""
            }
            exprResult[2] == GeofencingType.GEOFENCING_TYPE_ENTER.type -> {
                context.getString(R.string.ty_geofence_arrive_desc)
            }
            else -> {
                context.getString(R.string.ty_geofence_leave_desc)
            }
        }
    }

    val geoTitle = extraInfo?.geotitle

    // Direction and place title are always joined with a space, so a missing part leaves a leading
    // or trailing space.
    return "${geoType ?: ""} ${geoTitle ?: ""}"
}

/**
 * Parses the stored date with the ty_scene_date pattern and reformats it as month-day. Any
 * exception, including one from a blank date, turns the result into "".
 */
private fun getOnceTimerSubtitle(context: Context, date: String?): String {
    val onceTimerString = date?.let {
        try {
            // A blank date skips parsing and passes "" on to format, which then throws; the catch
            // below maps that to "".
            val paserDate: Any? = if (it.isBlank()) ""
            else SimpleDateFormat(context.getString(R.string.ty_scene_date), Locale.getDefault()).parse(it)
            val fotmatter = paserDate?.let {
                // ConfigUtil.isChina() selects which month-day pattern resource is used.
                val format = if (ConfigUtil.isChina()) {
                    SimpleDateFormat(context.getString(R.string.scene_month_day), Locale.getDefault())
                } else {
                    SimpleDateFormat(context.getString(R.string.ty_scene_month_day), Locale.getDefault())
                }
                format.format(paserDate)
            }
            fotmatter
        } catch (e: Exception) {
            ""
        }
    }
    return onceTimerString ?: ""
}

/**
 * mode is read as one flag character per weekday starting at Sunday. For example "0111110" lists
 * Monday through Friday joined with ", ". Characters past index 6 and any character other than '1'
 * are ignored.
 */
fun getCustomTimerSubtitle(context: Context, mode: String): String {
    val days = arrayOf(R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday)

    return mode.toCharArray().mapIndexed { index, c ->
        if (c == '1' && index < days.size) {
            context.getString(days[index])
        } else {
            null
        }
    }.filterNotNull().joinToString()
}

/**
 * A "package_has_expired" notice takes precedence over "voice_package_has_expired"; if neither has
 * a first entry, the generic push-open text is shown.
 */
private fun getMessageSubtitle(context: Context, actionDisplay: Map<String, List<String>>?): String? {
    return actionDisplay?.get("package_has_expired")?.firstOrNull()
            ?: actionDisplay?.get("voice_package_has_expired")?.firstOrNull()
            ?: context.getString(R.string.scene_push_message_open)
}

/**
 * Builds a compact duration string, omitting zero parts. For example minutes = 125 and seconds = 0
 * gives "2" + hour unit + "5" + minute unit. Values that are missing or not integers are skipped,
 * so all-zero or absent values give "".
 */
private fun getDelaySubtitle(context: Context, property: Map<String, Any>): String {
    val subtitle = StringBuilder()
    val minutes = property.get("minutes")?.toString()?.toIntOrNull()
    val seconds = property.get("seconds")?.toString()?.toIntOrNull()
    // Minutes above 59 are carried into hours using integer division and remainder.
    minutes?.let {
        val hour = it / 60
        val minute = it % 60
        if (hour > 0) {
            subtitle.append(hour)
            subtitle.append(context.getString(R.string.scene_time_unit_hour))
        }
        if (minute > 0) {
            subtitle.append(minute)
            subtitle.append(context.getString(R.string.scene_time_unit_minute))
        }
    }
    seconds?.let {
        if (it > 0) {
            subtitle.append(it)
            subtitle.append(context.getString(R.string.scene_time_unit_second))
        }
    }
    return subtitle.toString()
}

/**
 * Only automations have an effective time. It comes from the first precondition's expr, and a
 * missing precondition or expr shows the all-day text. Every other scene type returns "".
 */
fun NormalScene.effectiveTime(context: Context): String {
    val preConditionExpr = preConditions?.firstOrNull()?.expr
    return if (this.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
        preConditionExpr?.let { getSceneEffectiveTime(context, it) }
                ?: context.getString(R.string.scene_all_day)
    } else {
        ""
    }
}

/**
 * Named intervals map to fixed strings. Any other value shows the start-end range followed by
 * TimeTransferUtils.judgeDay's day note.
 */
private fun getSceneEffectiveTime(context: Context, preConditionExpr: PreConditionExpr): String {
    val timeInterval = preConditionExpr.timeInterval
    return when (timeInterval) {
        TimeInterval.TIME_INTERVAL_ALL_DAY.value -> context.getString(R.string.scene_all_day)
        TimeInterval.TIME_INTERVAL_DAY.value -> context.getString(R.string.scene_day)
        TimeInterval.TIME_INTERVAL_NIGHT.value -> context.getString(R.string.scene_night)
        else -> {
            // In 12-hour mode each endpoint is converted and the day note follows without a
            // separating space; in 24-hour mode the raw times are used and a space precedes the
            // note.
            if (!ConfigUtil.isTime24Mode(context)) {
                TimeTransferUtils.twentyfourTo12(preConditionExpr.start) + "-" + TimeTransferUtils.twentyfourTo12(preConditionExpr.end) + TimeTransferUtils.judgeDay(context, preConditionExpr.start, preConditionExpr.end)
            } else {
                "${preConditionExpr.start}-${preConditionExpr.end} ${TimeTransferUtils.judgeDay(context, preConditionExpr.start, preConditionExpr.end)}"
            }
        }
    }
}

//generate a scene card title(展示给用户的自行拼接)
fun generateTitle(context: Context, editScene: NormalScene): String {
    // Only the first condition (for automations) or the first action (for other scene types)
    // contributes to the card title.
    val condition = editScene.conditions?.firstOrNull()
    val action = editScene.actions?.firstOrNull()
    val stringBuilder = StringBuilder()
    editScene.run {
        // Automations are described as "if" plus the first condition, with extra prefixes for
        // types 11, 6 and 16. Other scenes describe their first action.
        if (sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
            condition?.let {
                stringBuilder.append(context.getString(R.string.scene_if))
                stringBuilder.append(" ")
                when (condition.entityType) {
                    10 -> {
                        stringBuilder.append(condition.title(context))
                    }
                    11 -> {
                        stringBuilder.append(context.getString(R.string.scene_family_member_go_home) + ":" + condition.title(context))
                    }
                    6 -> {
                        stringBuilder.append(condition.title(context) + " " + condition.subtitle(context))
                    }
                    16 -> {
                        stringBuilder.append(condition.entityName + " " + context.getString(R.string.scene_sunsetrise) + ":" + condition.title(context))
                    }
                    else -> {
                        stringBuilder.append(condition.entityName + " " + condition.exprDisplay)
                    }
                }
            }
        } else {
            action?.let {
                when (action.actionExecutor) {
                    "ruleTrigger" -> stringBuilder.append(context.getString(R.string.scene_execute_manual) + " " + action.entityName)
                    "ruleEnable" -> stringBuilder.append(context.getString(R.string.scene_enable_automation) + " " + action.entityName)
                    "ruleDisable" -> stringBuilder.append(context.getString(R.string.scene_disable_automation) + " " + action.entityName)
                    "smsSend" -> stringBuilder.append(context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_note_notice) + " ")
                    "mobileVoiceSend" -> stringBuilder.append(context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_phone_notice) + " ")
                    "appPushTrigger" -> stringBuilder.append(context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_push_message_phone) + " ")
                    "delay" -> stringBuilder.append(context.getString(R.string.scene_delay) + " " + action.subtitle(context))
                    else -> {
                        val t = action.subtitle(context)
                        stringBuilder.append("\"" + action.entityName + "\"")
                        stringBuilder.append(if (t.isNotBlank()) ":" + t else "")
                    }
                }
            }
        }

    }

    // The title is capped at 90 characters. For example a 120-character build keeps only its first
    // 90.
    return if (stringBuilder.length > 90) stringBuilder.take(90).toString() else stringBuilder.toString()
}

/**
 * A color action (extraProperty has "rgba") renders as a label plus a tinted circle drawable. Any
 * other action renders the first actionDisplay entry, optionally with its value converted to the
 * user's temperature unit.
 */
private fun getDeviceSubtitle(context: Context, extraProperty: Map<String, Any?>?, actionDisplay: Map<String, List<String>>?, executorProperty: Map<String, Any?>?): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder()
    //判断是不是颜色下发
    if (extraProperty != null && extraProperty.containsKey("rgba")) {
        // The label ends in a space that the ImageSpan below draws over, so the circle appears
        // after the colon.
        val drawabledLogo = "${context.getString(R.string.scene_color)} :  "
        spannableString.append(drawabledLogo)
        val colorDrawable = ContextCompat.getDrawable(context, R.drawable.action_light_show_circle)
        colorDrawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            DrawableCompat.setTint(colorDrawable, ColorUtil.hexStringToColor((extraProperty["rgba"] as String)))
            val imageSpan = ImageSpan(colorDrawable)
            // The span covers only the last character of the label (length - 1 to length). The
            // drawable is tinted with the parsed "rgba" color and sized to its intrinsic minimum
            // bounds first.
            spannableString.setSpan(imageSpan, drawabledLogo.length - 1, drawabledLogo.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    } else {
        var value = ""
        // Conversion is attempted only when an original temperature unit is recorded and differs
        // from the current one; dpScale defaults to 0 when absent.
        if (extraProperty != null && extraProperty["originTempUnit"] != null) {
            val originTemp = extraProperty["originTempUnit"] as String
            if (!TextUtils.equals(originTemp, ConfigUtil.getTempUnit())) {
                val dpScale = extraProperty["dpScale"] as Int?
                executorProperty?.run {
                    if (this.isNotEmpty()) {
                        this.forEach {
                            if (it.value is Int)
                                // Every Int entry is converted, and each overwrites value, so only
                                // the last Int entry in map iteration order is kept.
                                value = TempUtil.showOriginToTransfer(originTemp, ConfigUtil.getTempUnit(), (it.value as Int).toString(), dpScale ?: 0) + ConfigUtil.getTempUnitSign()
                        }
                    }
                }
            }
        }

        // Uses the first value list of actionDisplay. For example ["Temp", "25"] gives "Temp:25",
        // or "Temp:" + converted value when a conversion was made. A blank second item or a
        // one-item list shows only the first item.
        val actionStr = actionDisplay?.values?.firstOrNull()?.run {
            if (this.size > 1) {
                if (!this[1].isBlank()) {
                    if (value.isNotEmpty()) this[0] + ":" + value else this[0] + ":" + this[1]
                } else {
                    this[0]
                }
            } else {
                this[0]
            }
        }
        spannableString.append(actionStr ?: "")
    }
    return spannableString
}

/**
 * Builds picker items in the order of conditionTypes, copying each from defaultConditionMap and
 * adding an isDisable flag. Types with no default entry are skipped.
 */
fun constructDetailConditions(normalScene: NormalScene, conditionTypes: List<Int>): List<ConditionItem> {
    val conditions = mutableListOf<ConditionItem>()
    conditionTypes.forEach {
        val defaultConditionItem = defaultConditionMap[it]

        // Types 10 and 6 are disabled when the scene matches on AND and already has a condition
        // whose type is in specialConditionTypeArray. Type 99 is disabled for an automation that
        // already has conditions, or when any action is a push type or ruleTrigger.
        val isDisable = when (it) {
            10, 6 -> {
                ConditionMatch.getByValue(normalScene.matchType) == ConditionMatch.MATCH_TYPE_AND
                        && normalScene.conditions?.any { specialConditionTypeArray.contains(it.entityType) } == true
            }
            99 -> {
                if (!normalScene.conditions.isNullOrEmpty() && normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
                    true
                } else {
                    normalScene.actions?.any { pushTypeArray.contains(it.actionExecutor) || it.actionExecutor == "ruleTrigger" } == true
                }
            }
            else -> false
        }

        // This return@forEach only skips this type; the loop continues with the next requested
        // type.
        if (defaultConditionItem == null) {
            return@forEach
        }
        conditions.add(
                ConditionItem(defaultConditionItem.conditionIcon,
                        defaultConditionItem.conditionName,
                        defaultConditionItem.conditionHint,
                        defaultConditionItem.type,
                        isDisable)
        )
    }
    return conditions.toList()
}

/**
 * Scans actions, and for automations also conditions, for offline or removed devices. Offline
 * outranks removed in the result.
 */
fun NormalScene.sceneStatusType(): SceneStatusType {
    var isOffLineExist = false
    var isRemovedExist = false
    // The first offline device stops the scan, since nothing later can change the outcome. Removed
    // marks found before that point are kept but ignored once offline is set.
    if (actions != null && actions.isNotEmpty()) {
        for (sceneTask in actions!!) {
            val devId = sceneTask.entityId ?: ""
            val device: DeviceBean? = DeviceUtil.getDevice(devId)
            if (device != null && !device.isOnline) {
                isOffLineExist = true
                break
            }
            if (sceneTask.isDevDelMark) {
                isRemovedExist = true
            }
        }
    }
    // Conditions are checked only for automations, and only when the action scan found nothing
    // offline or removed.
    if (sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
        if (!isOffLineExist && !isRemovedExist && conditions != null) {
            if (conditions.isNotEmpty()) {
                for (sceneCondition in conditions) {
                    val devId = sceneCondition.entityId ?: ""
                    val device: DeviceBean? = DeviceUtil.getDevice(devId)
                    if (device != null && !device.isOnline) {
                        isOffLineExist = true
                        break
                    }
                    if (sceneCondition.isDevDelMark) {
                        isRemovedExist = true
                    }
                }
            }
        }
    }
    //设备离线优先
    if (isOffLineExist) {
        return SceneStatusType.SCENE_STATE_HAS_OFFLINE
    } else if (isRemovedExist) {
        return SceneStatusType.SCENE_STATE_HAS_REMOVED
    }
    return SceneStatusType.SCENE_STATE_NORMAL
}

/**
 * 计算可执行的action数量
 */
fun getCanExecuteActionNum(sceneTasks: List<SceneAction>?): Int {
    // Counts actions whose isDevDelMark is false; a null or empty list gives 0.
    var removedDeviceNum = 0
    if (sceneTasks != null && sceneTasks.isNotEmpty()) {
        for (sceneTask in sceneTasks) {
            if (!sceneTask.isDevDelMark) removedDeviceNum++
        }
    }
    return removedDeviceNum
}

fun isContainGeoFencing(conditions: List<SceneCondition>?): Boolean {
    // True when any condition has entityType 10.
    return conditions?.firstOrNull() { it.entityType == 10 } != null
}

/**
 * Returns whether the scene may proceed with its geofence conditions. Unsupported devices get a
 * dialog and false. Without geofence permission, either the permission route is launched or a
 * dialog is shown, and false is returned. Scenes with no type-10 condition always pass.
 */
fun validateGeoFencing(conditions: List<SceneCondition>?, context: Context): Boolean {
    var can = false
    if (isContainGeoFencing(conditions) && !MapUtil.isSupportGeofence(context)) {
        UIUtil.showTintDialog(context, context.getString(R.string.scene_android_not_support))
        return false
    }
    if (isContainGeoFencing(conditions)) {
        if (MapUtil.checkGeofencingPermission(context)) {
            can = true
        } else if (context.getResources().getBoolean(R.bool.is_geofence_support)) {
            // Opening the permission flow does not grant anything yet, so can stays false and the
            // caller must retry after the user responds.
            RouterManager.launchGeoPermission(context, 16)
        } else {
            UIUtil.showTintDialog(context, context.getString(R.string.scene_android_not_support))
        }
    } else {
        can = true
    }

    return can
}
