/*
 * A lighter model without P2P or a gateway. The constructor registers the device control, reads
 * the bean, then joins the event bus. The bean is refreshed both by DEVICE_UPDATE events on the
 * bus and by onDeviceInfoUpdate from the device control. onResume and onPause are empty hooks for
 * subclasses, and onDestroy must be called to leave the bus and release the control.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The base of a camera screen's model: the camera's device bean and its device control over DPs,
 * listening to the camera's changes and to camera notifications until onDestroy.
 */
public abstract class BaseMqttModel extends BaseModel implements CameraNotifyEvent, OnDeviceChangedListener {

    protected String mDevId;
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    /** Set when this screen removes the device itself. */
    protected boolean selfRemove;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        // Created and registered whether or not the device exists in the home cache.
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, MqttIPCCameraDeviceManager.TYPE_CAMERA, this);
        mMQTTCamera.registorTuyaDeviceListener();
        // Null for a device missing from the cache; every getter below checks for that.
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Joins the bus last, once the fields the handler uses are set.
        TuyaSmartSdk.getEventBus().register(this);
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return mDeviceBean == null ? null : mDeviceBean.getName();
    }

    public boolean isShare() {
        return mDeviceBean != null && mDeviceBean.getIsShare();
    }

    public boolean inOnline() {
        return mDeviceBean != null && mDeviceBean.getIsOnline();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Keeps the device bean current when the camera's info changes.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Ignores other devices, other actions and a null mDevId.
        if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_UPDATE && mDevId != null && mDevId.equals(model.getDevId())) {
            mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
            // the screen's presenter takes 2070 as the device's new name
            mHandler.sendEmptyMessage(2070);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
    }

    @Override
    public void onDeviceRemoved() {
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceInfoUpdate() {
        // The same re-read as the DEVICE_UPDATE path, but no message is posted, so the screen is
        // not told of a name change that arrives this way.
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
    }

    @Override
    public void onDestroy() {
        // Leaves the bus before tearing the control down, so no update arrives halfway through
        // teardown.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }
        // The base model's teardown runs after this class has released its own listener and
        // control.
        super.onDestroy();
    }
}
