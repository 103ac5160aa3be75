/*
 * Reports whether the station supports switching its current storage and sends the chosen
 * StationStorageMode through the inherited mMQTTGWCamera. The reply arrives in onEventMainThread
 * as a STATION_STORAGE_CUR_SET event and is relayed to the shared SafeHandler as message 9014.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;

public class CameraStationStorageSelectModel extends BaseStationModel implements CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel {


    public CameraStationStorageSelectModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    /**
     * 切换卡  是否支持
     *
     * @return
     */
    @Override
    public boolean isSupportStationStorageCurSet() {
        if (mMQTTGWCamera == null) {
            return false;
        }
        return mMQTTGWCamera.isSupportStationStorageCurSet();
    }

    /**
     * 集中供电     设置切换的code
     *
     * @param storageMode
     */
    @Override
    public void setStationStorageCurSet(StationStorageMode storageMode) {
        // With no mMQTTGWCamera the mode is not sent, so no 9014 message follows.
        if (mMQTTGWCamera == null) {
            return;
        }
        mMQTTGWCamera.setStationStorageCurSet(storageMode);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel events) {
        super.onEventMainThread(events);
        // Replies tagged for another instance are ignored by comparing identity hashes.
        if(events.getHashCode() != System.identityHashCode(this)){
            return;
        }
        if(events.getAction() == CameraNotifyModel.ACTION.STATION_STORAGE_CUR_SET){
            // Status 1 sends flag 0 and any other status sends flag 1; the event object is passed
            // on in both cases.
            if(events.getStatus() == 1){
                //成功
                mHandler.sendMessage(MessageUtil.getMessage(9014,0,events.getObj()));
            }else{
                //失败
                mHandler.sendMessage(MessageUtil.getMessage(9014,1,events.getObj()));
            }

        }

    }
}
