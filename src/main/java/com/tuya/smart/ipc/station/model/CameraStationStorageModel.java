/*
 * Reads two station storage values from the inherited mMQTTGWCamera and reports them through
 * resultSuccess/resultError with the codes declared below. Both reads return silently when
 * mMQTTGWCamera is null or the capability is missing.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;

public class CameraStationStorageModel extends BaseStationModel implements CameraStationStorageContract.ICameraStationStorageModel {

    /**
     * 101 and 102 are the success and failure codes of getStorageInfo; 103 is a success-only code
     * used by getCurStorage.
     */
    public static final int MSG_STATION_STORAGE_INFO_SUC =  101;
    public static final int MSG_STATION_STORAGE_INFO_FAIL = 102;
    public static final int MSG_STATION_STORAGE_CUR_SET =  103;


    public CameraStationStorageModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
    }

    @Override
    public String getDeviceName() {
        return super.getDeviceName();
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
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
     * 读取 集中供电存储方式
     *
     */
    @Override
    public void getStorageInfo() {
        if(mMQTTGWCamera == null){
            return;
        }
        if(!mMQTTGWCamera.isSupportStationStorageType()){
            return;
        }
        Object storage_type =  mMQTTGWCamera.getStationStorageType();
        // Only an Integer counts as success; null or any other type reports failure with no error
        // code or message.
        if(storage_type instanceof Integer){
            resultSuccess(MSG_STATION_STORAGE_INFO_SUC,storage_type);
        }else{
            resultError(MSG_STATION_STORAGE_INFO_FAIL,null,null);
        }
    }
    /**
     * 读取 集中供电当前工作模式
     *
     */
    @Override
    public void getCurStorage() {
        if(mMQTTGWCamera == null){
            return;
        }
        if(!mMQTTGWCamera.isSupportStationStorageCurSet()){
            return;
        }else{
            Object storage_type =  mMQTTGWCamera.getStationStorageCurSet();
            // A non-Integer current setting produces no result at all, unlike getStorageInfo,
            // which reports a failure.
            if(storage_type instanceof Integer){
                resultSuccess(MSG_STATION_STORAGE_CUR_SET,storage_type);
            }
        }
    }
}
