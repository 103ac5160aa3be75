/*
 * Backs the timer detail screen: initData stores the timer wrapper, builds a TimerSettingUseCase,
 * restores each data point's selected option from the timer's stored JSON value and pushes the
 * starting state into LiveData for the view. User edits to the remark, loops and push switch
 * change the wrapper's AlarmTimerBean in place. savaTimer then writes the picked time and selected
 * options back into it and either adds or updates the timer. Results return through the ICallback
 * methods, which hide loading and ask the activity to finish or show an error. Since most methods
 * use the wrapper with !!, initData must receive a non-null bean and run before any other call.
 */
package com.tuya.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.ui.enums.TIME_MODE
import com.tuya.smart.timer.ui.util.StatServiceUtil
import com.tuya.smart.timer.ui.util.toMutable
import com.tuya.smart.timer.usecase.TimerSettingUseCase
import com.tuya.smart.timing.api.enums.BleAlarmAction
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.bean.AlarmDpBean
import com.syteno.stencil.bean.AlarmTimerWrapperBean
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Description :
 *
 * 定时详情页面viewModel
 *
 * 绑定view层视图，来源于观察数据，和绑定事件
 *
 * 联动UseCase层
 */

open class TimerSettingViewModel : ViewModel(), ITimerSettingUseCase.ICallback {
    /**
     * Each field is declared read-only for observers but created as MutableLiveData, and this
     * class writes it through toMutable().
     */
    val finishActivity: LiveData<Boolean> = MutableLiveData()
    val isSupporPush: LiveData<Boolean> = MutableLiveData()
    val isAppPush: LiveData<Boolean> = MutableLiveData()
    val showLoding: LiveData<Boolean> = MutableLiveData()
    val showErrorTip: LiveData<Result> = MutableLiveData()
    val nullDevice: LiveData<Boolean> = MutableLiveData()
    val gcmTip: LiveData<String> = MutableLiveData()
    val isGroup: LiveData<Boolean> = MutableLiveData()
    val deviceBean: LiveData<DeviceBean> = MutableLiveData()
    val timerMode: LiveData<Int> = MutableLiveData()
    val remark: LiveData<String> = MutableLiveData()
    val loops: LiveData<String> = MutableLiveData()
    val crashError: LiveData<String> = MutableLiveData()
    val alarmDpList: LiveData<List<AlarmDpBean>> = MutableLiveData()
    val defaltPickerTimer: LiveData<String> = MutableLiveData()
    private val TAG = "TimerSettingViewModel"

    /**
     * Stays empty unless initData gets a non-empty task name, and is only passed on when a new
     * timer is added.
     */
    private var mTaskName: String = ""
    /**
     * Null until initUseCase runs, so calls made through ?. before initData do nothing.
     */
    protected var timerUS: TimerSettingUseCase? = null
    /**
     * The one piece of state every method shares; edits and saves change its alarmTimerBean
     * directly.
     */
    private var mAlarmTimerWrapperBean: AlarmTimerWrapperBean? = null
    protected var mDevId: String? = null

    /**
     * The use case must exist first because buildSelectItem and initView both call it, and
     * buildSelectItem runs before initView so that alarmDpList is published with realSelected
     * already set.
     */
    fun initData(bean: AlarmTimerWrapperBean?, taskName: String?, repository: ITimerSettingUseCase.IRepository) {
        mAlarmTimerWrapperBean = bean
        mDevId = bean?.devId
        taskName?.let {
            if (it.isNotEmpty())
                mTaskName = it
        }
        initUseCase(repository)
        buildSelectItem()
        initView()

    }

    /**
     * Open so a subclass can build its use case another way; the view model passes itself as the
     * callback.
     */
    protected open fun initUseCase(repository: ITimerSettingUseCase.IRepository) {
        timerUS = TimerSettingUseCase(repository, this)
    }

    private fun initView() {
        timerMode.toMutable().value = mAlarmTimerWrapperBean?.mode
        remark.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName ?: ""
        loops.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.loops ?: ""
        alarmDpList.toMutable().value = mAlarmTimerWrapperBean!!.alarmDpBeanList
        isAppPush.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.isIsAppPush
        isGroup.toMutable().value = mAlarmTimerWrapperBean!!.groupId > 0
        // Single device only: asks whether timer notices are supported, and the answer arrives in
        // supportTimerNotice.
        if (mAlarmTimerWrapperBean?.groupId == 0L) {//单设备，判断
            timerUS?.isSupportTimerNotice(mAlarmTimerWrapperBean!!.devId)
        }
        if (mAlarmTimerWrapperBean!!.groupId > 0) {
            // For a group, a tip appears only when the stored timezone is non-empty and differs
            // from the phone's; an empty or null one is replaced by the phone's timezone.
            val timeZoneId: String? = timerUS?.getTimezoneId()
            if (timeZoneId != TyCommonUtil.getTimeZoneId()) {
                if (timeZoneId?.isNotEmpty() == true) {//时区不一致，tip
                    gcmTip.toMutable().value = timeZoneId
                }
            }
            if (timeZoneId == null || timeZoneId.isEmpty()) {
                timerUS?.updateTimeZone(TyCommonUtil.getTimeZoneId(), null)
            }
        } else {
            // The answer comes back in deviceIsNull or deviceNotNull, and deviceNotNull applies
            // the same timezone tip for a single device.
            checkDeviceNull(mAlarmTimerWrapperBean!!.devId)
        }
        // Mode 0 is a new timer, so the picker starts at the current time, for example 09:05;
        // otherwise it shows the stored time.
        if (mAlarmTimerWrapperBean!!.mode == 0) {
            val time = SimpleDateFormat("HH:mm")
            defaltPickerTimer.toMutable().value = time.format(Date())
        } else {
            defaltPickerTimer.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.time
        }


    }

    /**
     * Restores realSelected for each data point by finding the index of its stored value in
     * rangeKeys, for example value {"1":true} with rangeKeys [true, false] gives 0. No loop breaks
     * early, so when two range keys match, the last index wins.
     */
    private fun buildSelectItem() {
        if (mAlarmTimerWrapperBean!!.mode == 0) {//新建定时器不需要设置
            return
        }
        val schema: Map<String, SchemaBean>? = timerUS?.getSchema(mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId)
        if (schema == null) {
            return
        }
        // Keys that have no schema entry are skipped, and for each remaining key only the
        // AlarmDpBean with the same dpId is updated.
        val valueMap: Map<String, Any> = JSONObject.parseObject(mAlarmTimerWrapperBean!!.alarmTimerBean.value, object : TypeReference<Map<String, Any>>() {})
        for ((key: String, value: Any?) in valueMap) {
            val schemaBean = schema[key]
            if (schemaBean == null) {
                continue
            }
            for (alarmDpBean in mAlarmTimerWrapperBean!!.alarmDpBeanList) {
                if (alarmDpBean.dpId != null && alarmDpBean.dpId == key) {
                    val rangeKeys = alarmDpBean.rangeKeys
                    when {
                        "bool" == schemaBean.schemaType -> {
                            // A value or range key that is not a Boolean throws here; the error is
                            // logged and published through crashError, and the loop for that data
                            // point stops.
                            try {
                                val r = value as Boolean
                                for (i in rangeKeys.indices) {
                                    val aBoolean = rangeKeys[i] as Boolean
                                    if (aBoolean == r) {
                                        alarmDpBean.realSelected = i
                                    }

                                }
                            } catch (e: Exception) {
                                val error = "${e.message}" +
                                        "\ndevId:${mAlarmTimerWrapperBean!!.devId} " +
                                        "groupID:${mAlarmTimerWrapperBean!!.groupId}" +
                                        "valueMap:${mAlarmTimerWrapperBean!!.alarmTimerBean.value}"
                                L.e(TAG, "parse schema error:$error")
                                crashError.toMutable().value = error
                            }
                        }
                        "enum" == schemaBean.schemaType || "string" == schemaBean.schemaType -> {
                            try {
                                for (i in rangeKeys.indices) {
                                    val range = rangeKeys[i]

                                    // A string value is compared by equality with each range key,
                                    // a Boolean only with Boolean keys, and any other value with
                                    // the key cast to String, so a non-string key throws and lands
                                    // in the catch.
                                    if (value is String) {
                                        if (value == range) {
                                            alarmDpBean.realSelected = i
                                        }
                                    } else if (value is Boolean && range is Boolean) {
                                        if (value == range) {
                                            alarmDpBean.realSelected = i
                                        }
                                    } else {
                                        if (value == range as String) {
                                            alarmDpBean.realSelected = i
                                        }
                                    }

                                }
                            } catch (e: Exception) {
                                val error = "${e.message}" +
                                        "\ndevId:${mAlarmTimerWrapperBean!!.devId} " +
                                        "groupID:${mAlarmTimerWrapperBean!!.groupId}" +
                                        "valueMap:${mAlarmTimerWrapperBean!!.alarmTimerBean.value}"
                                L.e(TAG, "parse schema error:$error")
                                crashError.toMutable().value = error
                            }
                        }
                        "value" == schemaBean.schemaType -> {
                            // Both the stored value and each non-null range key are parsed as Int,
                            // so a stored 25 selects the index whose key is "25" or 25. This
                            // branch has no catch.
                            val `val` = value.toString().toInt()
                            for (i in rangeKeys.indices) {
                                if (rangeKeys[i] != null) {
                                    val range = rangeKeys[i].toString().toInt()
                                    if (range == `val`) {
                                        alarmDpBean.realSelected = i
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Empty input clears the alias without logging, while non-empty input sets it and records it
     * with LOG_REMARK. The listener returns true for every input.
     */
    fun getSaveListener(): FamilyDialogUtils.SaveListener {
        return object : FamilyDialogUtils.SaveListener {
            override fun onConfirm(data: String): Boolean {
                if (data.isEmpty()) {
                    mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = ""
                } else {
                    mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName = data
                    StatServiceUtil.recordLog(data, LOG_REMARK)
                }
                remark.toMutable().value = mAlarmTimerWrapperBean!!.alarmTimerBean.aliasName
                        ?: ""
                return true
            }

            override fun onCancel() {

            }
        }
    }


    /**
     * Only changes the bean; the value reaches the server when savaTimer saves the timer.
     */
    fun setSwitchStatus(switchStatus: Boolean) {
        mAlarmTimerWrapperBean!!.alarmTimerBean.isIsAppPush = switchStatus
    }

    /**
     * Converts a 12-hour reading to 24-hour: with type 1, 3 becomes 15 and 12 stays 12; with any
     * other type, 12 becomes 0 and 3 stays 3. In other modes h is returned unchanged.
     */
    private fun getHour(timerMode: TIME_MODE, h: Int, type: Int): Int {
        var hour = h
        if (timerMode == TIME_MODE.MODE_12) {
            hour = if (type == 1) {
                if (hour == 12) 12 else hour + 12
            } else {
                if (hour == 12) 0 else hour
            }
        }
        return hour
    }

    fun savaTimer(timerMode: TIME_MODE, hour: Int, minute: Int, type: Int) {
        val wrapper = mAlarmTimerWrapperBean
        wrapper?.let {
            // The hour and minute are each passed through CommonUtil.formatTimer and joined as
            // "hour:minute".
            wrapper.alarmTimerBean.time = CommonUtil.formatTimer(getHour(timerMode, hour, type)) + ":" + CommonUtil.formatTimer(minute)
            val dpMap = HashMap<String, Any>()
            // Builds the data point id to value map from the range key each bean has selected.
            // Beans without an id or range keys are skipped, and so is an index past the end of
            // rangeKeys.
            for (dpBean in wrapper.alarmDpBeanList) {
                if (dpBean.dpId == null || dpBean.rangeKeys == null) {
                    continue
                }
                val selectedPosition = dpBean.realSelected
                if (dpBean.rangeKeys.size > dpBean.realSelected) {
                    val key = dpBean.dpId
                    val values = dpBean.rangeKeys[dpBean.realSelected]
                    dpMap[key] = values
                }
            }
            // Replaces the timer's value with the JSON of the selected options, so any data point
            // left out of dpMap drops out of the saved timer.
            mAlarmTimerWrapperBean!!.alarmTimerBean.value = JSONObject.toJSONString(dpMap)
            // Mode 0 adds and mode 1 updates; any other mode saves nothing.
            if (wrapper.mode == 0) {
                addNewTimer(mTaskName, mAlarmTimerWrapperBean!!.alarmTimerBean)
            } else if (mAlarmTimerWrapperBean!!.mode == 1) {
                updateTimer(mAlarmTimerWrapperBean!!.alarmTimerBean)
                //修改定时器
            }
        }
    }


    /**
     * Keeps the bean and the observed loops text in step.
     */
    fun savaLoop(loops: String) {
        mAlarmTimerWrapperBean?.alarmTimerBean?.loops = loops
        this.loops.toMutable().value = loops
    }

    /**
     * Shows loading first, and the result arrives later in addNewTimerSuccess or error, which hide
     * it again.
     */
    open fun addNewTimer(taskName: String?, timer: AlarmTimerBean) {
        showLoding.toMutable().value = true
        timerUS?.addNewTimer(taskName, mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, timer)
    }

    open fun updateTimer(timer: AlarmTimerBean) {
        showLoding.toMutable().value = true
        timerUS?.updateTimer(mAlarmTimerWrapperBean!!.devId, mAlarmTimerWrapperBean!!.groupId, timer)
    }

    fun getDeviceBean(id: String): DeviceBean? {
        return timerUS?.getDeviceBean(id)
    }

    fun updateDevTimeZone(id: String) {

    }

    fun checkDeviceNull(id: String) {
        timerUS?.checkDeviceNull(id)
    }

    override fun <D : AlarmTimerBean> newTimerInfo(data: D) {
    }

    /**
     * Success hides loading and finishes the screen; the BLE success callbacks and newTimerInfo
     * have empty bodies.
     */
    override fun <D : AlarmTimerBean> updateSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {
        showLoding.toMutable().value = false
        finish(data)
    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {

    }

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
    }

    /**
     * Records the saved timer with LOG_PUSH before signalling the activity to close.
     */
    fun finish(data: AlarmTimerBean) {
        StatServiceUtil.recordLog(data, LOG_PUSH)
        finishActivity.toMutable().value = true
    }

    override fun supportTimerNotice(support: Boolean) {
        isSupporPush.toMutable().value = support
    }

    /**
     * Every failure from the use case hides loading and hands the code and detail to the view as a
     * Result.
     */
    override fun error(code: String?, detail: String) {
        showLoding.toMutable().value = false
        showErrorTip.toMutable().value = Result(code, detail)
    }

    override fun deviceOffline() {

    }

    override fun deviceError(code: Int, msg: String?, action: BleAlarmAction, devId: String?, alarmTimerBean: AlarmTimerBean?) {

    }

    override fun deviceIsNull() {
        nullDevice.toMutable().value = true
    }

    /**
     * Publishes the device and shows a timezone tip only when its non-empty timezone differs from
     * the phone's. Unlike the group path, it never writes a timezone.
     */
    override fun deviceNotNull(device: DeviceBean) {
        deviceBean.toMutable().value = device
        val timeZoneId: String? = TyCommonUtil.getTimeZoneId()
        if (timeZoneId != device.timezoneId) {
            if (device.timezoneId.isNotEmpty()) {
                gcmTip.toMutable().value = device.timezoneId
            }
        }

    }

    /**
     * Log kinds passed to StatServiceUtil.recordLog with a remark or a saved timer.
     */
    companion object {
        const val LOG_REMARK = 1
        const val LOG_PUSH = 2
    }
}
