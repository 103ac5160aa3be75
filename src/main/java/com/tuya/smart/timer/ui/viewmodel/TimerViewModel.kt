/*
 * Drives a timer list screen. initData stores the device and gateway ids, repeat mode and dp list
 * together with the injected use case, and it must run before any request, because every request
 * passes these values on. Each request sets showLoading. The use case answers through the
 * ICallback methods, which clear the flag and publish the list, the deleted or switched group ids,
 * or an error Result. The class also builds the wrapper bean an editor starts from, either for a
 * new timer or for an existing one.
 */
package com.tuya.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timer.ui.adapter.TimerListAdapter
import com.tuya.smart.timer.ui.util.toMutable
import com.tuya.smart.timing.api.usecase.ITimerUseCase
import com.syteno.stencil.bean.AlarmDpBean
import com.syteno.stencil.bean.AlarmTimerWrapperBean
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class TimerViewModel: ViewModel(), ITimerUseCase.ICallback, TimerListAdapter.OnModifyTimerListener {

    @JvmField
    protected var timerUS: ITimerUseCase? = null
    @JvmField
    protected var mDevId: String = ""
    @JvmField
    protected var mGwid: String = ""
    @JvmField
    protected var mTaskName: String = ""
    @JvmField
    protected var mRepeatMode: Int = 0
    @JvmField
    protected var mAlarmDpBeanList: List<AlarmDpBean>? = null

    @JvmField
    val listData: LiveData<List<AlarmTimerBean>> = MutableLiveData()
    @JvmField
    val showLoading: LiveData<Boolean> = MutableLiveData()
    @JvmField
    val showErrorTip: LiveData<Result> = MutableLiveData()
    @JvmField
    var updateListSwitch: LiveData<String> = MutableLiveData()
    @JvmField
    var deleteTimer: LiveData<String> = MutableLiveData()

    open fun initData(
        id: String,
        gwid: String,
        repeatMode: Int,
        taskName: String?,
        alarmDpBeanList: List<AlarmDpBean>?,
        usecase: ITimerUseCase
    ){
        mDevId = id
        mGwid = gwid
        timerUS = usecase
        mRepeatMode = repeatMode
        mTaskName = taskName ?: ""
        mAlarmDpBeanList = alarmDpBeanList
        // Copies selected into realSelected for each dp bean; the list must be non-null at this
        // point.
        for (dpBean in mAlarmDpBeanList!!) {
            dpBean.realSelected = dpBean.selected
        }
    }

    open fun getInfo(){
        showLoading.toMutable().value = true
        timerUS?.refreshList(mGwid)
    }

    open fun deleteTimer(bean: AlarmTimerBean) {
        showLoading.toMutable().value = true
        timerUS?.deleteSingleTimer(mDevId, bean.groupId)
    }

    open fun updateTimerStatus(id :String, status: Int){
        showLoading.toMutable().value = true
        // Only 0 closes the timer; any other status, such as 2, opens it.
        val timerUpdateEnum = if (status == 0) TimerUpdateEnum.CLOSE else TimerUpdateEnum.OPEN
        timerUS?.updateSingleTimerStatus(mDevId, id, timerUpdateEnum)
    }

    open fun getAlarmTimerWrapperBean(alarmTimerBean : AlarmTimerBean?): AlarmTimerWrapperBean {
        val alarmTimerWrapperBean = AlarmTimerWrapperBean()
        // A null bean means a new timer: mode 0, the current time and the default time zone id.
        if (alarmTimerBean == null) { // 添加
            alarmTimerWrapperBean.mode = 0
            val alarmTimerBean = AlarmTimerBean().also {
                it.time = getNowTime()
                val timezone = TimeZone.getDefault()
                it.timezoneId = timezone.id
            }
            alarmTimerWrapperBean.alarmTimerBean = alarmTimerBean
        } else { // 更新
            alarmTimerWrapperBean.mode = 1
            alarmTimerWrapperBean.alarmTimerBean = alarmTimerBean
        }
        // Repeat modes 1 and 2 overwrite loops with all '0' or all '1', for new and existing beans
        // alike; any other mode keeps the bean's own loops.
        when (mRepeatMode) {
            1 -> {
                alarmTimerWrapperBean.alarmTimerBean.loops = "0000000"
            }
            2 -> {
                alarmTimerWrapperBean.alarmTimerBean.loops = "1111111"
            }
            else -> { }
        }

        alarmTimerWrapperBean.gwId = mGwid
        alarmTimerWrapperBean.devId = mDevId
        alarmTimerWrapperBean.alarmDpBeanList = mAlarmDpBeanList

        return alarmTimerWrapperBean
    }

    private fun getNowTime(): String {
        // Locale.US keeps the digits ASCII; 9:05 PM formats as "21:05".
        val df: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
        return df.format(Date())
    }

    /**
     * TimerListAdapter.OnModifyTimerListener
     */
    override fun modifyTimer(alarmTimerBean: AlarmTimerBean?, status: Int) {
        // Beans that are null or have no groupId are ignored.
        if (alarmTimerBean?.groupId != null) {
            updateTimerStatus(alarmTimerBean.groupId, status)
        }
    }

    override fun getGroupBean(id: Long): GroupBean? = timerUS?.getGropBean(id)

    override fun getSchema(id : String): Map<String, SchemaBean>? = timerUS?.getSchema(id)

    /**
     * ICallback
     */
    override fun syncBleDataComplete() {
    }

    override fun deviceOffline() {
    }

    override fun deviceError(code: Int, msg: String?) {
    }

    override fun bleDeleteSuccess(groupId: MutableList<String>) {
    }

    override fun deleteSuccess(groupId: MutableList<String>) {
        showLoading.toMutable().value = false
        // setValue delivers each id in turn to active observers, so ["a", "b"] emits "a" and then
        // "b". An observer that becomes active later sees only "b".
        groupId.forEach { deleteTimer.toMutable().value = it }
    }

    override fun updateStatusSuccess(groupId: MutableList<String>) {
        showLoading.toMutable().value = false
        // Emits one id at a time in the same way as deleteSuccess.
        groupId.forEach { updateListSwitch.toMutable().value = it }
    }

    override fun bleUpdateStatusSuccess(groupId: MutableList<String>) {
    }

    override fun error(code: String?, detail: String) {
        showLoading.toMutable().value = false
        showErrorTip.toMutable().value =  Result(code, detail)
    }

    /**
     * Accepts a list of any AlarmTimerBean subtype, since List is covariant.
     */
    override fun <D : AlarmTimerBean> newList(list: List<D>) {
        showLoading.toMutable().value = false
        listData.toMutable().value = list
    }
}
