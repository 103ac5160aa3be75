/*
 * Base for the panel's settings models. On construction it looks up the OTA manager for the device
 * id. For a device whose SDK provider is 3, it also builds a gateway-type MQTT device manager
 * keyed by the device's mesh id and registers that manager's listener. onDestroy releases both
 * managers before the parent's teardown runs, so a subclass that overrides it must still call
 * super.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;

public abstract class BasePanelMoreModel extends BaseMqttModel implements IPanelMoreModel, CameraNotifyEvent {

    protected IIPCOTAManager mIPCOTAManager;
    /** The station of a camera that hangs on one (SDK provider 3), else null. */
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    public BasePanelMoreModel(Context context, String mDevId, SafeHandler mHandler) {
        super(context, mDevId, mHandler);
        // The null check comes first, so getSdkProvider never sees a missing device bean; any
        // other provider leaves mMQTTGWCamera null.
        if (mDeviceBean != null && CameraConstant.getSdkProvider(mDeviceBean) == 3) {
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(mDeviceBean.getMeshId(), this,
                    MqttIPCCameraDeviceManager.TYPE_GATEWAY, this);
            mMQTTGWCamera.registorTuyaDeviceListener();
        }
        // A failed lookup is only printed and leaves mIPCOTAManager null, which is why onDestroy
        // checks it.
        try {
            mIPCOTAManager = IPCOTAManager.getInstance(mDevId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed answers at this level: this class tracks neither connection nor camera initialisation.
     */
    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            // The listener is unregistered before the manager is destroyed, undoing the
            // registration made in the constructor.
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // Parent teardown runs last, after both managers held here are released.
        super.onDestroy();
    }
}
