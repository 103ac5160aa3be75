/*
 * Manages the sub-devices of an IPC gateway. getIPCGetWay fetches the gateway's sub-device list
 * from the SDK and posts message 9000: arg 0 with the list on success, arg 1 on error.
 * removeDevice unbinds a device, first broadcasting SelfRemove and then posting MSG_REMOVE_SUCC or
 * MSG_REMOVE_FAIL. On success it also tells the device service.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A IPC gateway Model for Ipc gateway management.
 */
public class CameraIPCGatWayModel extends BasePanelMoreModel implements ICameraIPCGateWayModel {
    /**
     * Looked up once from the service manager in the constructor and may stay null. Removal still
     * runs in that case, but the service is not told.
     */
    private AbsDeviceService mAbsDeviceService;
    /**
     * IPC subdevs info list
     */
    private List<DeviceBean> subDeviceList;

    /**
     * subDeviceList is created before any fetch can run, so the success callback never meets a
     * null list.
     */
    public CameraIPCGatWayModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        subDeviceList = new ArrayList<>();
        if (mAbsDeviceService == null) {
            mAbsDeviceService = MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        }
    }

    @Override
    public void getIPCGetWay() {

        TuyaIPCSdk.getHomeProxy().newGatewayInstance(getDevId())
                .getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> list) {
                        subDeviceList.clear();
                        subDeviceList.addAll(list);
                        mHandler.sendMessage(MessageUtil.getMessage(9000, 0, subDeviceList));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mHandler.sendMessage(MessageUtil.getMessage(9000, 1));
                    }
                });
    }

    @Override
    public void removeDevice(final String devId) {
        // A new manager is built for the target devId, which can differ from this model's device.
        // With no device object the method returns without posting any result message.
        MqttIPCCameraDeviceManager MQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        if (MQTTCamera.getTuyaDevice() == null) {
            return;
        }
        // SelfRemove is posted before the removal request, so listeners receive it even when
        // removal later fails.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        MQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendEmptyMessage(ICameraSettingModel.MSG_REMOVE_FAIL);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(ICameraSettingModel.MSG_REMOVE_SUCC);
                if (mAbsDeviceService != null) {
                    mAbsDeviceService.onDeviceRemoved(devId);
                }
            }
        });
    }

}
