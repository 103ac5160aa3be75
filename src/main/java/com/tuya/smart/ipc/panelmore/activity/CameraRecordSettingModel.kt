/*
 * Storage card model for the record settings screen. It registers five recording functions and
 * asks the cloud whether the alarm timer row should appear. The answer updates that function's
 * support flag and posts MSG_UPDATE_LIST so the presenter redraws. SD card presence is queried
 * through the station when a gateway camera exists. A record_mode data point change also triggers
 * a list refresh.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness
import com.tuya.smart.ipc.panelmore.func.FuncRecordAlarmTimer
import com.tuya.smart.ipc.panelmore.func.FuncRecordModel
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordLoopSwitch
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordMuteSwitch
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordSwitch
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.model.StorageCardModel

class CameraRecordSettingModel(
    ctx: Context?,
    devId: String?,
    handler: SafeHandler?
) : StorageCardModel(ctx, handler, devId) {

    /**
     * Support flag for the alarm timer row; starts false and is replaced by the cloud timer
     * result.
     */
    private var isShowCloudTimer = false
    private val panelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    init {
        requestCloudTimerBusiness()
    }

    override fun initData() {
        mAllFuncList.add(FuncSDCardRecordSwitch(mMQTTCamera))
        mAllFuncList.add(FuncSDCardRecordLoopSwitch(mMQTTCamera))
        mAllFuncList.add(FuncSDCardRecordMuteSwitch(mMQTTCamera))
        // MSG_RECORD_MODE and MSG_ALARM_TIMER go to these functions; CameraRecordSettingPresenter
        // opens the record mode or alarm screen when it receives those ids.
        mAllFuncList.add(FuncRecordModel(MSG_RECORD_MODE, mMQTTCamera))
        mAllFuncList.add(FuncRecordAlarmTimer(MSG_ALARM_TIMER, mMQTTCamera,isShowCloudTimer))
    }

    override fun onEventMainThread(cameraNotifyModel: CameraNotifyModel?) {
        super.onEventMainThread(cameraNotifyModel)
        if (cameraNotifyModel == null) return
        if (CameraNotifyModel.ACTION.STATION_SD_STATUS === cameraNotifyModel.action) {
            handleSDCardStatusEvent(cameraNotifyModel)
        }
    }

    override fun isExistSDCard() {
        // With a gateway camera, card state is requested only through the station query and only
        // when supported; otherwise nothing is sent.
        if (mMQTTGWCamera != null) {
            if (mMQTTGWCamera.isSupportStationSDState) {
                mMQTTGWCamera.requestStationSDState()
            }
        } else {
            super.isExistSDCard()
        }
    }
    override fun onDeviceDpUpdate(dpCode: String?) {
        // Only record_mode refreshes the list; other dp codes are ignored and the base
        // implementation is not called.
        when (dpCode) {
            "record_mode" -> {
                mHandler?.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
            }
        }
    }

    private fun requestCloudTimerBusiness() {
        panelMoreBusiness.getCloudTimerStatus(
            devId,
            object : Business.ResultListener<JSONObject> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    bizResult: JSONObject?,
                    apiName: String?
                ) {
                    // A failed request still shows the alarm timer row.
                    isShowCloudTimer = true
                    refreshRecordAlarmTimer()
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bizResult: JSONObject?,
                    apiName: String?
                ) {
                    // A null result or absent businessResult key falls back to true, so the row is
                    // shown.
                    isShowCloudTimer = bizResult?.getBoolean("businessResult") ?: true
                    refreshRecordAlarmTimer()
                }
            })
    }

    private fun refreshRecordAlarmTimer(){
        // The timer function is found by type, so its position in mAllFuncList does not matter;
        // without it nothing is refreshed.
        val func = mAllFuncList.firstOrNull { it is FuncRecordAlarmTimer } as? FuncRecordAlarmTimer
        if (func != null) {
            func.setSupport(isShowCloudTimer)
            mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST)
        }
    }

    companion object {
        /**
         * Message ids shared with the presenter's handleMessage.
         */
        const val MSG_RECORD_MODE = 118
        const val MSG_ALARM_TIMER = 119
    }
}
