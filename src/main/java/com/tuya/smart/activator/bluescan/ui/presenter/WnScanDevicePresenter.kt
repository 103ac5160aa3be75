/*
 * Runs WN-mode activation for the rows of an IBlueScanDeviceView, one device after another. Each
 * start first tells the view, then starts a new activator manager with a two-minute timeout and
 * this presenter as its listener, and stores that manager under the bean's uniqueId. The success,
 * error and cancel paths each mark the matching row and then call startNextWnDevice. That method
 * reads the view's current allData, so the view's list decides which device goes next.
 * stopAllActivate stops every stored manager and empties the map.
 */
package com.tuya.smart.activator.bluescan.ui.presenter

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.sdk.bean.DeviceBean

class WnScanDevicePresenter(
    val context: Context,
    private val mView: IBlueScanDeviceView
) : ITyDeviceActiveListener {

    /**
     * 2 * 60 * 1000 = 120000 ms, so each device gets two minutes.
     */
    private val ACTIVATE_DEVICE_TIME_OUT = 2 * 60 * 1000L
    /**
     * Keyed by uniqueId; a later start with the same id replaces the stored manager.
     */
    private var mActivateManagerMap = mutableMapOf<String, ITyActiveManager>()

    /**
     * Read once at construction and shown for every error, whatever its errCode.
     */
    private var connectError: String = context.getString(R.string.ty_activator_add_device_failure)

    fun startActivate(bean: TyDisplayActiveBean) {
        realstartActivate(bean)
    }

    fun startDefault() {
        // Unlike startNextWnDevice, this takes the first WN-capable row without checking
        // isActivatable.
        if(getAllWnDevice().isNotEmpty()) {
            startActivate(getAllWnDevice()[0])
        }
    }

    private fun realstartActivate(bean: TyDisplayActiveBean) {
        // The view is updated before the manager is created, so the row shows as activating even
        // if startActive fails.
        mView.startDeviceActivate(arrayListOf(bean))
        logd("realStartActivate: $bean")
        val builder = TyDeviceActiveBuilder().setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
            .setContext(context).setActivatorScanDeviceBean(bean.scanDeviceBean)
            .setActiveModel(TyDeviceActiveModeEnum.WN).setListener(this)
        val activeManager = TyDeviceActivator.newTyActiveManager()
        activeManager.startActive(builder)
        mActivateManagerMap[bean.uniqueId] = activeManager
    }

    fun cancelActivate(bean: TyDisplayActiveBean) {
        logd("realStartActivate: $bean")
        val position = bean.positionInList
        // An out-of-range position returns early, so that manager is not stopped and no next
        // device is started.
        if(position >= mView.allData.size || position < 0) {
            return
        }
        mView.activateCancel(position)
        val activeManager = mActivateManagerMap[bean.uniqueId]
        activeManager?.stopActive()
        // After a cancel, the first remaining activatable WN row starts.
        startNextWnDevice()
    }

    fun stopAllActivate() {
        if (mActivateManagerMap.isEmpty()) return
        for (activeManager in mActivateManagerMap.values) {
            activeManager.stopActive()
        }
        mActivateManagerMap.clear()
    }

    private fun startNextWnDevice() {
        val listWn = getAllWnDevice()
        if(listWn.isEmpty()) {
            return
        }
        // The return inside forEach leaves startNextWnDevice itself, so at most one row starts per
        // call.
        listWn.forEach {
            if (it.isActivatable()) {
                startActivate(it)
                return
            }
        }
    }

    private fun getAllWnDevice(): List<TyDisplayActiveBean> {
        val currentList = mView.allData
        val listWn = currentList.filter {
            it.isSupport(TyDeviceActiveModeEnum.WN)
        }.toList()
        if (listWn.isEmpty()) {
            loge("current list dont has wn devices.")
            // Returns an empty list and logs an error; every caller treats empty as nothing to
            // start.
            return listOf()
        }
        logd("startAllActivate Wn: $listWn")
        return listWn
    }

    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        logd("onActivateError : ${errorBean.errCode}")
        // return@run leaves only this block, so only the first row with a matching id is marked,
        // and startNextWnDevice still runs.
        run {
            mView.allData.forEach {
                if(TextUtils.equals(it.uniqueId, errorBean.id)) {
                    mView.activateFailure(it.positionInList, connectError)
                    return@run
                }
            }
        }
        startNextWnDevice()
    }

    override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
    }

    override fun onActiveSuccess(deviceBean: DeviceBean) {
        logd("onActivateSuccess gateway:" + deviceBean.name)
        var index = -1
        // index stays -1 when no row's uniqueId equals the device uuid.
        run out@ {
            mView.allData.forEach {
                if(TextUtils.equals(it.uniqueId, deviceBean.uuid)) {
                    index = it.positionInList
                    return@out
                }
            }
        }
        // The next device starts before the success is shown, and also when no row matched.
        startNextWnDevice()
        if (index == -1) {
            return
        }
        // The bind manager and the view hear of the success only for a matched row.
        BindDeviceManager.getInstance().configDevSuccess(deviceBean)
        mView.activateSuccess(index)
    }

    override fun onFind(devId: String) {
    }

    override fun onBind(devId: String) {
    }
}
