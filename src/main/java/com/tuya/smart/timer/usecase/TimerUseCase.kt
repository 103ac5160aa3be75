/*
 * Loads the timer list for one id and deletes timers or changes their status through the
 * repository, reporting results through the callback and two LiveData streams of affected ids.
 * refreshList stores the latest result in timerList and passes an empty list to the callback when
 * the result is null. The single-timer delete and status methods wrap the id in a one-element list
 * and go through private batch methods. On success those post the ids to LiveData first, then give
 * the callback a mutable copy.
 */
package com.tuya.smart.timer.usecase

import androidx.lifecycle.MutableLiveData

import com.tuya.android.eventbus.TuyaLiveData
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback
import com.tuya.smart.timing.api.usecase.ITimerUseCase

open class TimerUseCase<D: AlarmTimerBean>(private val mRepository: ITimerUseCase.IRepository<D>?, private val mCallback: ITimerUseCase.ICallback?): ITimerUseCase {
    /**
     * Holds the last list from refreshList; it is null before the first success and stays null if
     * the server returned null.
     */
    var timerList: List<D>? = null
    val mCloudDeleteSucceed: MutableLiveData<List<String>> = TuyaLiveData<List<String>>("DeleteSucceed")
    val mCloudUpdateStatusSucceed: MutableLiveData<List<String>> = TuyaLiveData<List<String>>("UpdateStatusSucceed")
    override fun refreshList(gwid: String) {
        mRepository?.getListData(gwid, object : ISyteNoResultCallback<List<D>> {
            override fun onSuccess(result: List<D>?) {
                timerList = result
                mCallback?.newList(result ?: emptyList())
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "load fail")
            }
        })

    }

    override fun deleteSingleTimer(devId: String?, id: String) {
        // Same check as checkError, inlined, with the same null error code.
        if(devId.isNullOrEmpty()) {
            mCallback?.error(null, "devId not be null")
            return
        }
        deleteTimers(devId, listOf(id))
    }

    private fun deleteTimers(devId: String, ids: List<String>) {
        mRepository?.deleteTimers(devId, ids, object : ISyteNoResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The Boolean result is not checked, so any onSuccess counts as a completed
                // delete.
                mCloudDeleteSucceed.postValue(ids)
                mCallback?.deleteSuccess(ids.toMutableList())
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "delete fail")
            }
        })
    }


    override fun updateSingleTimerStatus(devId: String?, id: String, status: TimerUpdateEnum) {
        if(checkError(devId)) return
        // checkError has already rejected null, so the !! cannot throw.
        updateTimersStatus(devId!!, listOf(id), status)
    }

    private fun updateTimersStatus(devId: String, ids: List<String>, status: TimerUpdateEnum) {
        mRepository?.updateTimerStatus(devId, ids, status, object : ISyteNoResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Observers get the same list object that was sent to the repository, while the
                // callback gets its own mutable copy.
                mCloudUpdateStatusSucceed.postValue(ids)
                mCallback?.updateStatusSuccess(ids.toMutableList())
            }

            override fun onFailure(code: String?, detail: String?) {
                mCallback?.error(code, detail ?: "update status fail")
            }
        })
    }

    override fun onDestroy() {
    }

    override fun getGropBean(groupId: Long): GroupBean? {
        return mRepository?.getCacheGroupBean(groupId)
    }

    override fun bleSyncData(devId: String?) {
        TODO("Not yet implemented")
    }

    override fun getSchema(id: String): Map<String, SchemaBean>? {
        return mRepository?.getSchema(id)
    }

    /**
     * Protected so subclasses can reuse it; it returns true after reporting the error, so the
     * caller must return at once.
     */
    protected fun checkError(devId: String?): Boolean{
        if (devId.isNullOrEmpty()) {
            mCallback?.error(null, "devId not be null")
            return true
        }
        return false
    }
}
