/*
 * Drives station SD-card operations through the inherited mMQTTGWCamera: state query, format,
 * format progress, capacity and unmount. The asynchronous answers become messages on the shared
 * SafeHandler. Each request method does nothing when mMQTTGWCamera is null or its capability check
 * fails, and the caller then gets no message. Answers come back two ways: through
 * onEventMainThread, which accepts only events tagged with this instance's identity hash, and
 * through onDeviceDpUpdate for the "format_status" data point. Both paths end in
 * handlerStationStorage, which picks the flag by whether a payload exists.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;

public class CameraStationDeviceStorageModel extends BaseStationModel implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel {


    public CameraStationDeviceStorageModel(Context ctx, String devId, SafeHandler handler) {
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


    @Override
    public void isExistStorage(int camera_storage_type) {
        if(mMQTTGWCamera == null){
            return;
        }
        // An unsupported device gets no request and no handler message.
        if(mMQTTGWCamera.isSupportStationSDState()){
            mMQTTGWCamera.requestStationSDState();
        }
    }

    @Override
    public void format(int camera_storage_type) {
        if(mMQTTGWCamera == null){
            return;
        }
        if(mMQTTGWCamera.isSupportStationSDFormat()){
            mMQTTGWCamera.formatStationSdcard();
        }
    }

    @Override
    public void onDeviceDpUpdate(String code) {
        super.onDeviceDpUpdate(code);
        if("format_status".equals(code)){
            // Format progress can also arrive as a data-point change. It is posted with the same
            // code 9012 as the STATION_SD_FORMAT_STATE event, so the receiver handles both paths
            // alike.
            Integer status = mMQTTGWCamera.queryValueByDPCode("format_status", Integer.class);
            handlerStationStorage(9012, status);
        }
    }

    /**
     * 查询格式化状态
     *
     * @param camera_storage_type
     */
    @Override
    public void requestFormatPercent(int camera_storage_type) {
        if(mMQTTGWCamera == null){
            return;
        }
        if(mMQTTGWCamera.isSupportStationSDFormatStatus()){
            mMQTTGWCamera.requestStationSDFormatStatus();
        }
    }

    /**
     * 查询卡的总空间和剩余空间的info
     *
     * @param camera_storage_type
     */
    @Override
    public void requestStorage(int camera_storage_type) {
        if(mMQTTGWCamera == null){
            return;
        }
        if(mMQTTGWCamera.isSupportStationSDStorage()){
            mMQTTGWCamera.requestStationSDStorage();
        }
    }

    /**
     * 是否支持卸载sd卡
     *
     * @return
     */
    @Override
    public boolean isSupportUmountSDCard() {
        if(mMQTTGWCamera != null){
            return mMQTTGWCamera.isSupportStationSDUninstall();
        }
        return false;
    }

    /**
     * 卸载
     */
    @Override
    public void requestUmountSDCard() {
        if(mMQTTGWCamera == null){
            return;
        }
        if(mMQTTGWCamera.isSupportStationSDUninstall()){
            mMQTTGWCamera.uninstallStationSdcard();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel events) {
        super.onEventMainThread(events);
        // Events raised for another instance carry a different identity hash and are dropped, so
        // two live models never take each other's replies.
        if(events.getHashCode() != System.identityHashCode(this)){
            return;
        }
        switch (events.getAction()){
            case STATION_SD_STATUS:
                handlerStationStorage(9010,events.getObj());
                break;
            case STATION_SD_FORMAT:
                handlerStationStorage(9011,events.getObj());
                break;
            case STATION_SD_FORMAT_STATE:
                handlerStationStorage(9012,events.getObj());
                break;
            case STATION_SD_STORAGE:
                handlerStationStorage(9013,events.getObj());
                break;
            case STATION_SD_UMOUNT:
                handlerStationStorage(9021,events.getObj());
                break;
            default:
                break;
        }
    }

    /**
     * A non-null payload is sent with flag 0 and the object; a null payload is sent with flag 1
     * and no object. For example, a STATION_SD_STORAGE event with a null obj becomes message 9013
     * with flag 1.
     */
    private void handlerStationStorage(int msg,Object obj){
        if (obj != null) {
            mHandler.sendMessage(MessageUtil.getMessage(msg, 0, obj));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(msg, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
