/*
 * Contract for listing and managing existing timers. The use case refreshes the list, deletes or
 * toggles single timers and syncs BLE data, then reports to ICallback. IRepository<D> handles data
 * for one concrete AlarmTimerBean subtype and answers through ISyteNoResultCallback. The
 * repository works on lists of ids, while the use case methods take one id.
 */
package com.tuya.smart.timing.api.usecase

import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timing.api.bean.BleTimerUTCBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback

interface ITimerUseCase {
    /**
     * The type parameter D fixes the element type that getListData returns.
     */
    interface IRepository<D : AlarmTimerBean> {
        fun getDeviceBean(groupId: String):DeviceBean?

        fun getListData(gwid: String, callback: ISyteNoResultCallback<List<D>>)

        /**
         * Deletes several timers at once, and the Boolean result covers the whole batch.
         */
        fun deleteTimers(devId: String, ids:List<String>, callback: ISyteNoResultCallback<Boolean>)

        fun updateTimerStatus(devId: String,ids:List<String>,status: TimerUpdateEnum, callback: ISyteNoResultCallback<Boolean>)

        fun getSchema(id:String):Map<String,SchemaBean>?

        fun getCacheGroupBean(groupId: Long): GroupBean?

        fun getUTCTimerList(devId: String,timerIds:List<String>?, callback: ISyteNoResultCallback<BleTimerUTCBean>)

        fun getBleManager(): ITuyaBleManager
    }

    interface ICallback {
        fun <D : AlarmTimerBean> newList(list: List<D>)

        /**
         * Despite its parameter name, it receives the list of ids affected by the change.
         */
        fun deleteSuccess(groupId: MutableList<String>)

        fun updateStatusSuccess(groupId: MutableList<String>)

        fun error(code: String?, detail: String)

        fun deviceOffline()

        fun deviceError(code: Int, msg: String?)

        /**
         * Signals the end of a BLE data sync, apart from the per-timer BLE callbacks.
         */
        fun syncBleDataComplete()

        fun bleDeleteSuccess(groupId: MutableList<String>)

        fun bleUpdateStatusSuccess(groupId: MutableList<String>)
    }

    fun getSchema(id:String): Map<String,SchemaBean>?

    fun onDestroy()

    fun refreshList(gwid: String)

    /**
     * The device id may be null, and the timer id is required.
     */
    fun deleteSingleTimer(devId: String?,id: String)

    fun updateSingleTimerStatus(devId: String?,id: String, status: TimerUpdateEnum)

    /**
     * Returns null when no group bean is available for the id.
     */
    fun getGropBean(groupId: Long):GroupBean?

    fun bleSyncData(devId:String?)
}
