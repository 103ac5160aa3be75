/*
 * Coordinates timer listing, deletion and status changes for a Bluetooth device, combining the
 * cloud operations inherited from TimerUseCase with transparent BLE commands built by
 * BleProtocolUtil. Each public entry point first looks up the device through the repository,
 * caches it with its id, and stops with deviceOffline when the device is not online. Commands go
 * out through publishDeviceData, and device replies arrive in mDeviceReceiveListener, which uses
 * mAction to route them to delete, modify or sync handling. mAction goes back to ACTION_NULL when
 * an operation ends or a send fails. Sync compares the CRC32 values reported by the device with
 * those computed from cloud timers, then drains a command queue one reply at a time, and onDestroy
 * releases the listener registered in init along with any pending observers.
 */
package com.tuya.smart.timer.usecase

import androidx.lifecycle.Observer
import com.tuya.smart.android.ble.api.OnBleSendChannelListener
import com.tuya.smart.android.ble.api.OnBleToDeviceListener
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.timer.usecase.util.BleProtocolUtil
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.enums.BleAlarmAction
import com.tuya.smart.timing.api.usecase.ITimerUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * ble定时及倒计时逻辑处理
 *
 * @param  mRepository 用户处理网络请求，ble操作及其回调
 * @param  mCallback 页面刷新回调
 *
 */
class BleTimerUseCases<D : AlarmTimerBean> constructor(
    private val mRepository: ITimerUseCase.IRepository<D>?,
    private val mCallback: ITimerUseCase.ICallback?
) : TimerUseCase<D>(mRepository, mCallback) {

    /**
     * Each entry point caches this before sending anything, and the observers, sync parsing and
     * CRC building read it later, so a call for another device replaces it.
     */
    private var mDeviceBean: DeviceBean? = null      //当前设备信息
    private var mDevId: String? = null               //当前devId
    /**
     * Routes incoming replies: at ACTION_NULL the receive listener ignores them, and each handler
     * branch resets it to ACTION_NULL when its operation ends.
     */
    private var mAction: BleAlarmAction = BleAlarmAction.ACTION_NULL   //标记当前进行的ble操作
    /**
     * Ids handed over by a cloud observer, reported back through bleDeleteSuccess or
     * bleUpdateStatusSuccess once the device acknowledges the command.
     */
    private var mTimerIds: List<String>? = null
    /**
     * Null means the sync is still waiting for the device's read reply; a list, even an empty one,
     * means commands were built and are sent one per acknowledged reply.
     */
    private var mSyncCommandList: ArrayList<ByteArray>? = null
    /**
     * Kept in a field so onDestroy can detach it if the cloud result never arrives.
     */
    private var mCloudDeleteSuccessObserver: Observer<List<String>>? = null
    private var mCloudUpdateStatusSuccessObserver: Observer<List<String>>? = null

    companion object {
        val TAG: String? = BleTimerUseCases::class.simpleName
    }

    //同步ble定时列表数据
    override fun bleSyncData(devId: String?) {
        if (checkError(devId)) {
            return
        }

        // A null repository or an unknown device ends the call with no callback at all.
        val deviceBean = mRepository?.getDeviceBean(devId!!) ?: return
        deviceBean.run {
            this@BleTimerUseCases.mDeviceBean = this
            this@BleTimerUseCases.mDevId = devId
        }

        //设备不在线不支持后续操作
        if (!deviceBean.isOnline) {
            mCallback?.deviceOffline()
            return
        }

        // The cloud list loads and is shown first, and only its success starts the BLE read, so a
        // cloud failure never touches the device.
        mRepository.getListData(
            devId!!,
            object : ISyteNoResultCallback<List<D>> {
                override fun onSuccess(t: List<D>?) {
                    val timerList = t
                    this@BleTimerUseCases.timerList = timerList
                    mCallback?.newList(timerList ?: emptyList())

                    //获取本地ble数据，标记ble同步操作
                    mAction = BleAlarmAction.ACTION_SYNC
                    // Resetting the queue to null tells handleSyncReceive that the next reply is
                    // the read result to parse, not a command acknowledgement.
                    mSyncCommandList = null
                    val readCommand = BleProtocolUtil.INSTANCE.getReadCommandBytes()
                    publishDeviceData(devId, readCommand)
                }

                override fun onFailure(code: String?, detail: String?) {
                    mCallback?.error(code, detail ?: "load fail")
                }
            }
        )
    }

    override fun deleteSingleTimer(devId: String?, id: String) {
        if (checkError(devId)) {
            return
        }

        val deviceBean = mRepository?.getDeviceBean(devId!!) ?: return
        deviceBean.run {
            this@BleTimerUseCases.mDeviceBean = this
            this@BleTimerUseCases.mDevId = devId
        }

        //设备不在线不支持后续操作
        if (!deviceBean.isOnline) {
            mCallback?.deviceOffline()
            return
        } else {
            // The base class starts the cloud delete, and its result arrives through
            // mCloudDeleteSucceed, observed below.
            super.deleteSingleTimer(devId!!, id)
        }

        // One-shot: the observer removes itself after its first emission; when the device is offline
        // from the cloud, the delete is repeated over BLE, and a later emission does not resend it.
        mCloudDeleteSuccessObserver = Observer<List<String>> {
            // A cloud-online device gets the change from the cloud, so only success is reported;
            // otherwise the first id is deleted over BLE and success waits for the device reply.
            if (mDeviceBean!!.isCloudOnline) {
                mCallback?.bleDeleteSuccess(it.toMutableList())
            } else {//设备不在线支持蓝牙逻辑，并将云端逻辑回调抛出
                mTimerIds = it
                mAction = BleAlarmAction.ACTION_DELETE
                val bleData: ByteArray = BleProtocolUtil.INSTANCE.getDeleteCommandBytes(it[0])
                publishDeviceData(devId, bleData)
            }
            mCloudDeleteSucceed.removeObserver(mCloudDeleteSuccessObserver!!)
        }

        // observeForever must be called on the main thread, hence the launch on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            mCloudDeleteSucceed.observeForever(mCloudDeleteSuccessObserver!!)
        }
    }

    override fun updateSingleTimerStatus(devId: String?, id: String, status: TimerUpdateEnum) {
        if (checkError(devId)) {
            return
        }

        val deviceBean = mRepository?.getDeviceBean(devId!!) ?: return
        deviceBean.run {
            this@BleTimerUseCases.mDeviceBean = this
            this@BleTimerUseCases.mDevId = devId
        }

        //设备不在线不支持后续操作
        if (!deviceBean.isOnline) {
            mCallback?.deviceOffline()
            return
        } else {
            super.updateSingleTimerStatus(devId!!, id, status)
        }

        mCloudUpdateStatusSuccessObserver = Observer<List<String>> {
            if (mDeviceBean!!.isCloudOnline) {
                mCallback?.bleUpdateStatusSuccess(it.toMutableList())
            } else {//设备不在线支持蓝牙逻辑，并将云端逻辑回调抛出
                mTimerIds = it
                mAction = BleAlarmAction.ACTION_MODIFY
                // Over BLE, closing a timer removes it from the device, while opening resends the
                // full timer through setBleTimer; in both cases the reply is handled as
                // ACTION_MODIFY.
                if (status == TimerUpdateEnum.CLOSE) {
                    val bleData: ByteArray = BleProtocolUtil.INSTANCE.getDeleteCommandBytes(it[0])
                    publishDeviceData(devId, bleData)
                } else if (status == TimerUpdateEnum.OPEN) {
                    setBleTimer(devId, it[0])
                }
            }
            mCloudUpdateStatusSucceed.removeObserver(mCloudUpdateStatusSuccessObserver!!)
        }

        GlobalScope.launch(Dispatchers.Main) {
            mCloudUpdateStatusSucceed.observeForever(mCloudUpdateStatusSuccessObserver!!)
        }
    }

    //编辑或新增定时蓝牙操作
    private fun setBleTimer(devId: String?, timerId: String) {
        // A one-element id list, so getUTCTimerList is asked for this timer only.
        val timerIds: List<String> =
            ArrayList<String>(1).apply { repeat(1) { add(timerId) } }

        mRepository?.getUTCTimerList(devId!!, timerIds, object :
            ISyteNoResultCallback<BleTimerUTCBean?> {
            override fun onSuccess(t: BleTimerUTCBean?) {
                // Only the first returned timer is used; a null result or timer list passes null
                // into getSetCommandBytes, and a null command is reported as an error.
                val bleAlarmUTCBean = t?.timers?.get(0)
                val setAlarmCommand = BleProtocolUtil.INSTANCE.getSetCommandBytes(
                    bleAlarmUTCBean, mRepository?.getDeviceBean(devId!!)
                )
                if (setAlarmCommand == null) {
                    mCallback?.error("", "null result")
                    return
                }
                publishDeviceData(devId, setAlarmCommand)
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "load fail")
            }
        })
    }

    /**
     * The device's answer to this send comes back through mDeviceReceiveListener;
     * mDevicePublishListener only learns whether the send itself failed.
     */
    private fun publishDeviceData(devId: String?, bleData: ByteArray) {
        mRepository?.getBleManager()
            ?.publishTransparentData(devId, bleData, mDevicePublishListener)
    }

    private fun saveSyncCommand(devId: String, bleGetResultData: ByteArray) {
        mSyncCommandList = ArrayList()
        val deviceAlarmIdList = ArrayList<ByteArray>()
        val deviceCrc32List = ArrayList<ByteArray>()
        val cloudCrc32List = ArrayList<ByteArray>()

        // The read reply holds the alarm count in byte 1 and the payload length in byte 2,
        // followed by 8 bytes per alarm: a 4-byte id, then a 4-byte CRC32.
        val alarmSize = bleGetResultData[1].toInt()
        val alarmLength = bleGetResultData[2].toInt()
        if (mDeviceBean == null) {
            mCallback?.syncBleDataComplete()
            return
        }
        val alarmData: ByteArray = bleGetResultData.copyOfRange(3, bleGetResultData.size)
        // Example: 2 alarms need 16 payload bytes, so the count must be 2 and the length 16, and
        // "and 255" reads the length byte as unsigned; any mismatch ends the sync as complete
        // without changing the device.
        if (alarmData.size / 8 != alarmSize || alarmData.size != (alarmLength and 255)) {
            mCallback?.syncBleDataComplete()
            return
        } else {
            0.until(alarmSize).forEach {
                val alarmId = alarmData.copyOfRange(it * 8, it * 8 + 4)
                val crc32 = alarmData.copyOfRange(it * 8 + 4, (it + 1) * 8)
                deviceAlarmIdList.add(alarmId)
                deviceCrc32List.add(crc32)
            }
        }

        // Null ids fetch the whole cloud timer list for comparison.
        mRepository?.getUTCTimerList(devId, null, object : ISyteNoResultCallback<BleTimerUTCBean?> {
            override fun onSuccess(t: BleTimerUTCBean?) {
                // Timers marked deleted in the cloud are left out, so their entries on the device
                // count as extra and get deleted.
                val list = t?.timers?.filter { it.isDeleted != 1 }
                list?.forEach {
                    if (it.isDeleted == 1) {
                        return@forEach
                    }
                    val time = BleProtocolUtil.INSTANCE.parserTime(it.time)
                    val loops = BleProtocolUtil.INSTANCE.parserLoops(it.loops)
                    val alarmId = BleProtocolUtil.INSTANCE.parserAlarmId(it.id)
                    val dps = BleProtocolUtil.INSTANCE.parserDps(it.dps, mDeviceBean)
                    // The CRC is built from the same fields the device stores, so an unchanged
                    // timer yields bytes equal to the device's CRC.
                    val crc32 = BleProtocolUtil.INSTANCE.getCrc32Bytes(time, loops, alarmId, dps)
                    cloudCrc32List.add(crc32)
                }

                // Example: device CRCs [A, B] and cloud CRCs [B, C] queue a delete for device
                // index 0, then a set for cloud index 1; cloud indexes line up with list because
                // each timer adds exactly one CRC.
                val deleteAlarmIndexList = compareCrc32(deviceCrc32List, cloudCrc32List)
                deleteAlarmIndexList.forEach {
                    val alarmId = deviceAlarmIdList[it]
                    val deleteCommand: ByteArray =
                        BleProtocolUtil.INSTANCE.getDeleteCommandBytes(alarmId)
                    mSyncCommandList!!.add(deleteCommand)
                }

                val addAlarmIndexList = compareCrc32(cloudCrc32List, deviceCrc32List)
                addAlarmIndexList.forEach {
                    val bleAlarmBean = list!![it]
                    val setAlarmCommand = BleProtocolUtil.INSTANCE.getSetCommandBytes(bleAlarmBean, mDeviceBean)
                    if (setAlarmCommand != null) {
                        mSyncCommandList!!.add(setAlarmCommand)
                    }
                }

                // Sends the first queued command; the rest follow as replies arrive in
                // handleSyncReceive.
                judgeSyncCommand()
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.syncBleDataComplete()
            }
        })
    }

    //处理ble同步操作的返回结果
    private fun handleSyncReceive(isSuccess: Boolean, bleData: ByteArray?, resultCode: Int) {
        // Every sync reply comes here, and the queue state shows which stage it belongs to.
        if (mSyncCommandList == null) {
            if (isSuccess && bleData != null) {
                saveSyncCommand(mDevId!!, bleData)
            } else {
                mCallback?.deviceError(resultCode, resultCode.toString())
                mAction = BleAlarmAction.ACTION_NULL
            }
        } else if (mSyncCommandList!!.isEmpty()) {
            mCallback?.syncBleDataComplete()
            mAction = BleAlarmAction.ACTION_NULL
        } else {
            val syncCommand = mSyncCommandList!![0]
            mSyncCommandList!!.removeAt(0)
            publishDeviceData(mDevId, syncCommand)
        }
    }

    //取出ble数据同步的指令集进行ble操作
    private fun judgeSyncCommand() {
        // The queue was set at the start of saveSyncCommand, whose callback is this method's only
        // caller.
        val size: Int = mSyncCommandList?.size!!
        if (size == 0) {
            mCallback?.syncBleDataComplete()
            mAction = BleAlarmAction.ACTION_NULL
        } else {
            val bleData = mSyncCommandList!![0]
            mSyncCommandList!!.removeAt(0)
            publishDeviceData(mDevId, bleData)
        }
    }

    /**
     * Returns the indexes of list1 entries whose bytes match no entry of list2 by content;
     * duplicates in list1 can match the same list2 entry, so list1 [A, B, A] against list2 [A]
     * gives [1].
     */
    private fun compareCrc32(list1: List<ByteArray>, list2: List<ByteArray>): List<Int> {
        val diffIndexList = ArrayList<Int>()
        0.until(list1.size).forEach { index1 ->
            var bool = false
            0.until(list2.size).forEach { index2 ->
                if (list1[index1].contentEquals(list2[index2])) {
                    bool = true
                    // This only ends the current inner iteration, so scanning continues, but bool
                    // stays true.
                    return@forEach
                }
            }
            if (!bool) {
                diffIndexList.add(index1)
            }
        }
        return diffIndexList
    }

    //ble透传指令的回调
    private val mDevicePublishListener = object : OnBleSendChannelListener {
        override fun onSuccess() {
            L.e(TAG, "publish success")
        }

        override fun onFailure(code: Int, msg: String?) {
            L.e(TAG, "publish error")
            // A failed send ends the operation, so later replies are dropped by the receive
            // listener.
            mAction = BleAlarmAction.ACTION_NULL
            mCallback?.deviceError(code, msg)
        }
    }

    //ble数据接收类，ble操作后接收的回调
    private val mDeviceReceiveListener = OnBleToDeviceListener { devId, requestParams ->
        if (mDevId == null || devId != mDevId) {
            return@OnBleToDeviceListener
        }

        //标记ble操作为非同步等操作则不再接收
        if (mAction == BleAlarmAction.ACTION_NULL) {
            return@OnBleToDeviceListener
        }

        //获取result区返回结果做进一步处理
        val getResultData = BleProtocolUtil.INSTANCE.parserReceiveData(requestParams.data)
        val resultCode = getResultData[0]
        if (resultCode.toInt() == 0) {
            when (mAction) {
                BleAlarmAction.ACTION_DELETE -> {
                    // Without stored ids the success is not reported and mAction stays set.
                    mTimerIds?.let {
                        mCallback?.bleDeleteSuccess(it.toMutableList())
                        mAction = BleAlarmAction.ACTION_NULL
                    }
                }
                BleAlarmAction.ACTION_MODIFY -> {
                    mTimerIds?.let {
                        mCallback?.bleUpdateStatusSuccess(it.toMutableList())
                        mAction = BleAlarmAction.ACTION_NULL
                    }
                }
                BleAlarmAction.ACTION_SYNC -> {
                    handleSyncReceive(true, getResultData, resultCode.toInt())
                }
                else -> {
                }
            }
        } else {
            // handleSyncReceive reports deviceError only while the read reply is awaited; once the
            // queue exists, a failing reply still advances to the next command.
            if (mAction == BleAlarmAction.ACTION_SYNC) {
                handleSyncReceive(false, null, resultCode.toInt())
            } else {
                mCallback?.deviceError(resultCode.toInt(), resultCode.toString())
                mAction = BleAlarmAction.ACTION_NULL
            }
        }
    }

    /**
     * Property initializers and init blocks run in the order they appear, so
     * mDeviceReceiveListener, declared above, is already built when it is registered here.
     */
    init {
        mRepository?.getBleManager()?.registerBleRespListener(mDeviceReceiveListener)
    }

    /**
     * Unregisters the reply listener and detaches observers that never fired, so they stop
     * reaching mCallback after destruction.
     */
    override fun onDestroy() {
        mRepository?.getBleManager()?.unRegisterBleRespListener(mDeviceReceiveListener)
        mCloudDeleteSuccessObserver?.also { mCloudDeleteSucceed.removeObserver(it) }
        mCloudUpdateStatusSuccessObserver?.also { mCloudUpdateStatusSucceed.removeObserver(it) }
    }
}
