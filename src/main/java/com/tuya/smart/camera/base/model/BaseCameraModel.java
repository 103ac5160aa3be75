/*
 * Builds everything in the constructor from the device id. It reads the bean from the home cache,
 * derives the SDK provider from it, and registers the camera's device control. Only when the bean
 * exists does it create the P2P camera, save the stream count and, for provider 3, register the
 * gateway control. Subclasses get device changes through the OnDeviceChangedListener hooks and
 * report to the screen through the shared handler. onDestroy must be called when the screen ends,
 * or the event bus and the device controls keep holding this model.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.tuya.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.base.util.UICameraFactory;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The base of a camera panel's model: the camera's device bean, its P2P camera (live view, talk,
 * playback) and its device control over DPs; for a camera behind a gateway (provider 3) also the
 * gateway's device control. The model takes camera notifications on the event bus until
 * onDestroy (the device bean follows the camera's info updates). isFont is true while the screen
 * is in the foreground.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent, OnDeviceChangedListener {

    /**
     * Replaced on every DEVICE_UPDATE for this camera, so read it through the getters rather than
     * keeping a copy. It is null when the home cache has no such device, which leaves the P2P
     * camera and the gateway control unset.
     */
    protected DeviceBean mDeviceBean;
    /**
     * Worked out once from the bean at construction, and not recomputed when the bean is later
     * replaced.
     */
    protected int sdkProvider;
    /**
     * Created only when the bean exists, so every use below checks for null.
     */
    protected ITuyaSmartCameraP2P mSyteNoCamera;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    /**
     * Keyed by the bean's mesh id, not the camera id. It stays null unless sdkProvider is 3.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;
    /**
     * Changes only through onResume and onPause, so the owning screen must forward those calls.
     */
    protected boolean isFont;
    protected IIPCOTAManager mIPCOTAManager;
    private final String mDevId;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        // Read before sdkProvider, which is derived from it. A missing device gives null here, and
        // the guarded steps below are skipped.
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        sdkProvider = CameraConstant.getSdkProvider(mDeviceBean);
        // Created and registered whether or not the bean exists, so DP listening starts even for a
        // device missing from the cache.
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, MqttIPCCameraDeviceManager.TYPE_CAMERA, this);
        mMQTTCamera.registorTuyaDeviceListener();
        if (mDeviceBean != null) {
            mSyteNoCamera = UICameraFactory.createCameraP2P(sdkProvider, devId);
            // the camera's stream count, kept per device for the panels that offer a clarity switch
            ICameraConfigInfo config = TuyaIPCSdk.getCameraInstance().getCameraConfig(devId);
            if (config != null) {
                // Stored under the key "video_num" in a preference file named by the device id; a
                // camera with two streams stores 2. Nothing is written when the SDK has no config.
                new SharedPreferencesUtil(context, devId).putIntValue("video_num", config.getVideoNum());
            }
            if (sdkProvider == 3) {
                mMQTTGWCamera = new MqttIPCCameraDeviceManager(mDeviceBean.getMeshId(), this);
                mMQTTGWCamera.registorTuyaDeviceListener();
            }
        }
        // Taken from getInstance, keyed by the device id, and set even when the bean is missing.
        mIPCOTAManager = IPCOTAManager.getInstance(devId);
        // Registered last, once every field is set, so an event handled afterwards sees a complete
        // model.
        TuyaSmartSdk.getEventBus().register(this);
    }

    /** The camera's DP of this code changed (its device control tells). */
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
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Filters the bus-wide events down to this camera: other devices, other actions and a null
        // mDevId are ignored.
        if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_UPDATE && mDevId != null && mDevId.equals(model.getDevId())) {
            // Re-reads the bean rather than patching it, so getDeviceName already returns the new
            // name when the message is handled.
            mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
            // the screen's presenter takes 2070 as the device's new name
            mHandler.sendEmptyMessage(2070);
        }
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return mDeviceBean == null ? null : mDeviceBean.getName();
    }

    public String getProductId() {
        return mDeviceBean == null ? null : mDeviceBean.getProductId();
    }

    public String getUUID() {
        return mDeviceBean == null ? null : mDeviceBean.getUuid();
    }

    /** Whether the P2P camera is connected. */
    public boolean isConnect() {
        // False both before the camera exists and when it does not report that it is connecting.
        return mSyteNoCamera != null && mSyteNoCamera.isConnecting();
    }

    /** Whether the P2P camera was made (the device is known). */
    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    public boolean inOnline() {
        // Reads the cached bean, so it shows the online flag as of the last re-read.
        // onDeviceStatusChanged does not refresh it here unless a subclass makes it do so.
        return mDeviceBean != null && mDeviceBean.getIsOnline();
    }

    public boolean isShare() {
        return mDeviceBean != null && mDeviceBean.getIsShare();
    }

    public int getSdkProvider() {
        return sdkProvider;
    }

    public void onResume() {
        isFont = true;
    }

    public void onPause() {
        isFont = false;
    }

    @Override
    public void onDestroy() {
        // Checks registration first, so a second onDestroy call does not unregister again.
        if (TuyaSmartSdk.getEventBus().isRegistered(this)) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
        // Each control's listener is removed before the control is destroyed, in this order:
        // camera, gateway, then the P2P business. super.onDestroy runs last, after everything that
        // posts to the base model.
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        if (mSyteNoCamera != null) {
            mSyteNoCamera.destroyCameraBusiness();
        }
        super.onDestroy();
    }
}
