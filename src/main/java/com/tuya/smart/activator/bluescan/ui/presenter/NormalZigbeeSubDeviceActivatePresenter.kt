/*
 * Activates Zigbee sub-devices through a chosen gateway and reports each outcome to the list view.
 * setGatewayId must come first: it stores the gateway id and builds the over-limit message, and
 * without it startAllActivate does nothing. A start selects the Zigbee rows that can be added,
 * marks them as activating in the view, starts one SUB-mode session on the gateway as this
 * object's listener, and asks the core kit to move those devices to the old model. The callbacks
 * then match results against the Zigbee rows by unique id and update the view by row position.
 */
package com.tuya.smart.activator.bluescan.ui.presenter

import android.content.Context
import android.text.TextUtils

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.StringUtils

class NormalZigbeeSubDeviceActivatePresenter(
    private val mContext: Context,
    private val mView: IBlueScanDeviceView
) : ITyDeviceActiveListener {

    companion object {
        private const val ACTIVATE_DEVICE_TIME_OUT = 120L
        private const val TAG = "NormalZigbeeSubDeviceAc"
    }

    private val connectError: String = mContext.getString(R.string.ty_activator_add_device_failure)
    /**
     * Only set by setGatewayId; onActiveError reads it with a non-null assertion for the
     * over-limit error.
     */
    private var zigbeeGatewayError: String? = null
    private var gatewayId: String? = null

    private var mITyActiveManager: ITyActiveManager? = null

    /**
     * 开启配网
     */
    fun startAllActivate() {
        realStartActivate()
    }


    fun setGatewayId(gatewayId: String, gatewayName: String) {
        this.gatewayId = gatewayId
        this.zigbeeGatewayError = StringUtils.format(
            mContext,
            R.string.ty_activator_zigbeesub_limit_tip,
            gatewayName
        )
    }

    private fun realStartActivate() {
        if (TextUtils.isEmpty(gatewayId)) {
            return
        }

        // Picks Zigbee rows that are new, awaiting retry, or in progress with zero progress;
        // completed and failed rows are skipped.
        val mZigBeeSubDevices = ArrayList<TyDisplayActiveBean>()
        mView.allData.forEach { item ->
            if (item.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB) && (item.deviceState == TyDeviceStateEnum.DEVICE_ADD_STATE || item.deviceState == TyDeviceStateEnum.DEVICE_RETRY_STATE || item.isActivatable())) {
                mZigBeeSubDevices.add(item)
            }
        }

        mView.startDeviceActivate(mZigBeeSubDevices)

        // A single session serves the whole gateway; individual devices are not passed to the
        // builder, only the gateway id, mode, timeout and listener.
        val builder = TyDeviceActiveBuilder()
            .setActiveModel(TyDeviceActiveModeEnum.SUB)
            .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
            .setGwId(gatewayId)
            .setListener(this)
        mITyActiveManager = TyDeviceActivator.newTyActiveManager().apply {
            startActive(builder)
        }

        // Runs after the session is started; its result is only logged and does not affect the
        // rows.
        setCurrentAllZigbeeSubReset(mZigBeeSubDevices)
    }

    private fun setCurrentAllZigbeeSubReset(list: List<TyDisplayActiveBean>) {
        val scanDeviceList = list.map { it.scanDeviceBean }
        TyActivatorDeviceCoreKit.changeZigBeeSubToOldModel(scanDeviceList.toList(), object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d(TAG, "changeZigBeeSubToOldModel fail : $code ,$error")
            }

            override fun onSuccess() {
                L.d(TAG, "changeZigBeeSubToOldModel success ")
            }
        })
    }

    fun stopActivate() {
        // Does nothing if no session was ever started.
        if (mITyActiveManager == null) {
            return
        }
        mITyActiveManager?.stopActive()
    }

    /**
     * Unlike the start selection, returns every Zigbee row regardless of state, or an empty list
     * when no gateway is set.
     */
    private fun getZigbeeSubDeviceList(): List<TyDisplayActiveBean> {
        val mZigBeeSubDevices = ArrayList<TyDisplayActiveBean>()
        if (TextUtils.isEmpty(gatewayId)) {
            return mZigBeeSubDevices
        }

        mView.allData.forEach { item ->
            if (item.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
                mZigBeeSubDevices.add(item)
            }
        }
        return mZigBeeSubDevices
    }

    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        L.d(TAG, "onActiveError: ${errorBean.errCode}")
        // The over-limit code gets the gateway-specific message naming the gateway; any other code
        // gets the generic failure text.
        var errorMsg = connectError
        if (errorBean.errCode == TyDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
            // zigbee sub limited
            errorMsg = zigbeeGatewayError!!
        }
        // Fails every Zigbee row in the list, not only those in the started batch, because one
        // error ends the shared gateway session.
        getZigbeeSubDeviceList().forEach { item ->
            if (item.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
                mView.activateFailure(item.positionInList, errorMsg)
            }
        }
    }

    /**
     * Reports the limit to BindDeviceManager, then fails only the first row whose unique id equals
     * the reported uuid.
     */
    override fun onActiveLimited(tyDeviceActiveLimitBean: TyDeviceActiveLimitBean) {
        L.d(TAG, "onActiveLimited: ${tyDeviceActiveLimitBean.errorCode}")
        BindDeviceManager.getInstance().configDevFailure(tyDeviceActiveLimitBean)
        val uuid: String = tyDeviceActiveLimitBean.uuid
        getZigbeeSubDeviceList().forEach {
            if (it.uniqueId == uuid) {
                mView.activateFailure(it.positionInList, connectError)
                mView.showNextBtn()
                // The forEach lambda is inline, so this returns from onActiveLimited itself and
                // stops after the first match.
                return
            }
        }
    }

    override fun onActiveSuccess(deviceBean: DeviceBean) {
        L.d(TAG, "onActiveSuccess: ${deviceBean.name}")
        var currentPostion = -1
        // Rows are matched by the device's nodeId, not its devId.
        for (item in getZigbeeSubDeviceList()) {
            if (item.uniqueId == deviceBean.nodeId) {
                currentPostion = item.positionInList
                break
            }
        }
        // A device with no matching row is added to the view as a completed entry, and
        // activateSuccess still receives -1.
        if (currentPostion == -1) {
            addNewDevice(deviceBean)
        }

        BindDeviceManager.getInstance().configDevSuccess(deviceBean)
        mView.activateSuccess(currentPostion)
    }

    /**
     * Find and bind events do not change the list; only success, error and limit callbacks update
     * it.
     */
    override fun onFind(devId: String) {

    }

    override fun onBind(devId: String) {

    }

    /**
     * The DeviceBean constructor marks the new row complete with progress 100.
     */
    private fun addNewDevice(deviceBean: DeviceBean) {
        val tyDiscoverDeviceData = TyDisplayActiveBean(deviceBean)
        mView.isFindDevice(tyDiscoverDeviceData)
    }
}
