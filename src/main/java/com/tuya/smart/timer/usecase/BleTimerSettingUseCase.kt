/*
 * Extends the shared timer-setting flow so that timers saved while a BLE device has no cloud
 * connection are also written to the device over BLE. addNewTimer and updateTimer run the base
 * implementation, then observe the base class's success stream for the saved timer. If the device
 * is cloud-online, the callback is told at once. Otherwise the timer and an action are stored, the
 * UTC form is fetched, and it is published as transparent BLE data. The response listener then
 * matches the device's reply to the stored action, and onDestroy detaches the listener and
 * observers.
 */
package com.tuya.smart.timer.usecase

import androidx.lifecycle.Observer

import com.tuya.smart.android.ble.api.DeviceDataBean
import com.tuya.smart.android.ble.api.OnBleSendChannelListener
import com.tuya.smart.android.ble.api.OnBleToDeviceListener
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.usecase.util.BleProtocolUtil
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.enums.BleAlarmAction
import com.tuya.smart.timing.api.usecase.ITimerSettingUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BleTimerSettingUseCase constructor(
    private val mRepository: ITimerSettingUseCase.IRepository?,
    private val mCallback: ITimerSettingUseCase.ICallback?,
    private val mDevId: String?
) : TimerSettingUseCase(mRepository, mCallback) {

    /**
     * These two fields hold the one pending BLE write that the observers and the response listener
     * share; starting a second write before the reply arrives overwrites them.
     */
    private var mAlarmTimerBean: AlarmTimerBean? = null
    private var mAction = BleAlarmAction.ACTION_NULL

    private var mCloudAddSuccessObserver: Observer<AlarmTimerBean>? = null
    private var mCloudUpdateSuccessObserver: Observer<AlarmTimerBean>? = null

    companion object {
        val TAG = BleTimerSettingUseCase::class.simpleName
    }

    /**
     * Success only logs here, because the outcome comes from the device reply. A send failure
     * reports the pending action and clears it.
     */
    private val mDevicePublishListener = object : OnBleSendChannelListener {
        override fun onSuccess() {
            L.e(BleTimerUseCases.TAG, "publish success")
        }

        override fun onFailure(code: Int, msg: String?) {
            L.e(TAG, "publish error")
            mCallback?.deviceError(code, msg, mAction, mDevId, mAlarmTimerBean)
            mAction = BleAlarmAction.ACTION_NULL
        }
    }

    private val mDeviceReceiveListener = object : OnBleToDeviceListener {
        override fun onReceive(deviceId: String?, requestParams: DeviceDataBean?) {
            // Replies from other devices, or replies arriving when no write is pending, are
            // dropped, so cloud-online saves never reach the parsing below.
            if (deviceId == null || deviceId != mDevId || mAction == BleAlarmAction.ACTION_NULL)
                return
            val parserReceiveData: ByteArray =
                BleProtocolUtil.INSTANCE.parserReceiveData(requestParams!!.data)
            // First byte of the device reply is the result code, 0 meaning success
            val status = parserReceiveData[0]
            if (status.toInt() == 0) {
                when (mAction) {
                    BleAlarmAction.ACTION_ADD -> {
                        mAlarmTimerBean?.let {
                            mCallback?.bleAddNewTimerSuccess(it)
                        }
                    }
                    BleAlarmAction.ACTION_EDIT -> {
                        mAlarmTimerBean?.let {
                            mCallback?.bleUpdateSuccess(it)
                        }
                    }
                    else -> {
                    }
                }
            } else {
                // A non-zero status is passed as both code and message; status 3, for example,
                // gives deviceError(3, "3", ...).
                mCallback?.deviceError(status.toInt(), status.toString(), mAction, deviceId, mAlarmTimerBean)
            }
            // The action is cleared after every handled reply so that a later reply cannot be
            // matched to a finished write.
            mAction = BleAlarmAction.ACTION_NULL
        }
    }

    init {
        // Registering at construction is paired with the unregister call in onDestroy.
        mRepository?.getBleManager()?.registerBleRespListener(mDeviceReceiveListener)
    }

    override fun <D : AlarmTimerBean> updateTimer(devId: String?, groupId: Long, timer: D) {
        // checkError has already reported the problem when it returns null.
        val deviceBean = checkError(devId) ?: return
        if (deviceBean.isOnline) {
            super.updateTimer(devId, groupId, timer)
            // The old observer is kept so it can be detached before the new one is attached;
            // otherwise repeated updates would leave several observers that each fire.
            val previousObserver = mCloudUpdateSuccessObserver
            // Without a cloud connection the saved timer is pushed to the device over BLE
            mCloudUpdateSuccessObserver = Observer { result ->
                if (deviceBean.isCloudOnline) {
                    mCallback?.bleUpdateSuccess(result)
                } else {
                    mAlarmTimerBean = result
                    mAction = BleAlarmAction.ACTION_EDIT
                    setBleTimer(devId, result.groupId)
                    // The observer removes itself only after handing off to BLE; in the
                    // cloud-online branch it stays registered until the next update or onDestroy.
                    this.mCloudUpdateTimerSucceed.removeObserver(mCloudUpdateSuccessObserver!!)
                }
            }

            // observeForever and removeObserver must run on the main thread, hence
            // Dispatchers.Main.
            GlobalScope.launch(Dispatchers.Main) {
                previousObserver?.let { mCloudUpdateTimerSucceed.removeObserver(it) }
                mCloudUpdateTimerSucceed.observeForever(mCloudUpdateSuccessObserver!!)
            }

        } else {
            // An offline device gets no base save and no BLE write.
            mCallback?.deviceOffline()
        }
    }

    /**
     * Follows updateTimer, but stores ACTION_ADD and reports through bleAddNewTimerSuccess.
     */
    override fun <D : AlarmTimerBean> addNewTimer(taskName: String?, devId: String?, groupId: Long, timer: D) {
        val deviceBean = checkError(devId) ?: return
        if (deviceBean.isOnline) {
            super.addNewTimer(taskName, devId, groupId, timer)
            val previousObserver = mCloudAddSuccessObserver

            // Without a cloud connection the saved timer is pushed to the device over BLE
            mCloudAddSuccessObserver = Observer { result ->
                if (deviceBean.isCloudOnline) {
                    mCallback?.bleAddNewTimerSuccess(result)
                } else {
                    mAlarmTimerBean = result
                    mAction = BleAlarmAction.ACTION_ADD
                    setBleTimer(devId,result.groupId)
                    this.mCloudAddTimerSucceed.removeObserver(mCloudAddSuccessObserver!!)
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                previousObserver?.let { mCloudAddTimerSucceed.removeObserver(it) }
                mCloudAddTimerSucceed.observeForever(mCloudAddSuccessObserver!!)
            }
        } else {
            mCallback?.deviceOffline()
        }
    }

    /**
     * Requests the UTC form of the single saved timer, builds a set command from the first
     * returned entry and the device bean, and publishes it. A null command is reported as an
     * error, and nothing is sent.
     */
    private fun setBleTimer(devId: String?,timerId:String) {
        val timerIdList = ArrayList<String>(1)
        for (i in 0..0) {
            timerIdList.add(timerId)
        }

        mRepository?.apply {
            getUTCTimerList(devId!!, timerIdList, object : ISyteNoResultCallback<BleTimerUTCBean> {
                override fun onSuccess(result: BleTimerUTCBean?) {
                    val timer = result?.timers?.get(0)
                    val setCommand = BleProtocolUtil.INSTANCE.getSetCommandBytes(timer, this@BleTimerSettingUseCase.mRepository?.getDeviceBean(devId))
                    if (setCommand == null) {
                        mCallback?.error("", "null result")
                        return
                    }
                    publishDeviceData(devId, setCommand)
                }

                override fun onFailure(code: String?, error: String?) {
                    mCallback?.error(code, error ?: "load fail")
                }
            })
        }
    }

    private fun publishDeviceData(devId: String, data: ByteArray) {
        mRepository?.getBleManager()?.publishTransparentData(devId, data, mDevicePublishListener)
    }

    /**
     * Returns the device bean, or reports code "0" with a reason and returns null, when devId is
     * null, empty or unknown.
     */
    private fun checkError(devId: String?): DeviceBean? {
        if (devId.isNullOrEmpty()) {
            mCallback?.error("0", "devId not be null")
            return null
        }
        val deviceBean = getDeviceBean(devId)
        if (deviceBean != null) {
            return deviceBean
        }
        mCallback?.error("0", "deviceBean is null")
        return null
    }

    /**
     * Without the unregister, the listener would keep handling device replies and calling
     * mCallback after destruction.
     */
    override fun onDestroy() {
        mRepository?.getBleManager()?.unRegisterBleRespListener(mDeviceReceiveListener)
        mCloudAddSuccessObserver?.let {
            mCloudAddTimerSucceed.removeObserver(it)
        }
        mCloudUpdateSuccessObserver?.let {
            mCloudUpdateTimerSucceed.removeObserver(it)
        }
    }
}
