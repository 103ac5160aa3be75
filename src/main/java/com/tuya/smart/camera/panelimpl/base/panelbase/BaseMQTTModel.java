/*
 * Base model for a camera panel that watches one device through MQTT device managers and the SDK
 * event bus, and passes changes on as keyed live data. The constructor creates a manager for the
 * device and, for a gateway-attached camera, a second one for the parent gateway. It then loads
 * the cached DeviceBean and registers for CameraNotifyModel events. onEventMainThread refreshes
 * the bean through reset and forwards removal, update, network and status notices. The getters
 * read the current bean and fall back to null or false when it is missing, which is always the
 * case after onDestroy clears it.
 */
package com.tuya.smart.camera.panelimpl.base.panelbase;

import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panel.api.R;
import com.tuya.smart.ipc.panel.api.basemvp.BaseModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class BaseMQTTModel extends BaseModel implements CameraNotifyEvent, OnDeviceChangedListener {

    private static final String TAG = "BaseMqttModel";
    protected DeviceBean mDeviceBean;
    /**
     * True between onResume and onPause; this class only writes it.
     */
    protected boolean isFont;

    /**
     * Keys passed to sendLiveData; onEventMainThread sends only DEV_UPDATE, NETWORK_CHANGE and
     * DEV_STATUS_CHANGE.
     */
    public static class MQTTEventKey {
        public static final String VIDEO_FRAME_INFO = "video_frame_info";
        public static final String VIDEO_FRAME_INFO_CHANGE = "video_frame_info_change";
        public static final String DEV_STATUS_CHANGE = "device_status_change";
        public static final String SDCARD_STATUS_CHANGE = "sdcard_status_change";
        public static final String DEV_SESSION_CHANGE = "dev_session_change";
        public static final String NETWORK_CHANGE = "network_change";
        public static final String DEV_UPDATE = "device_update";
    }

    /**
     * When false, a DEVICE_REMOVE notice asks for the removal dialog; when true, it only finishes
     * the camera screens. Nothing in this class sets it.
     */
    protected boolean selfRemove;

    /**
     * Read from the bean at construction; stays 0 if the bean was not found. Only the value 3 adds
     * the gateway manager.
     */
    protected int sdkProvider;
    protected String parentId;
    protected String mNodeId;
    /**
     * mMQTTGWCamera stays null unless sdkProvider is 3.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTCamera, mMQTTGWCamera;
    /**
     * Kept apart from mDeviceBean so the status handler can still match its own device after the
     * bean has become null.
     */
    private String mDevId;

    public BaseMQTTModel(String devId) {
        mDevId = devId;
        // 0: the camera device itself
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, this);
        mMQTTCamera.registorTuyaDeviceListener();
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // A missing bean finishes the camera and returns early. This skips setting sdkProvider,
        // creating the gateway manager and registering on the event bus, so the getters then
        // return null or false.
        if (null == mDeviceBean) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = CameraConstant.getSdkProvider(mDeviceBean);
        // provider 3: camera attached to a gateway
        if (sdkProvider == 3) {
            // For a gateway camera, the mesh id names the parent gateway whose manager is created
            // next.
            parentId = mDeviceBean.getMeshId();
            mNodeId = mDeviceBean.getNodeId();
            // 1: the parent gateway
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1, this);
            mMQTTGWCamera.registorTuyaDeviceListener();
        }
        // Registered last; from here on, onEventMainThread receives notifications.
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Reloads the bean from the SDK cache only when the notice is for the current bean's device.
     * Notices for other ids, such as the gateway, and calls made while the bean is null leave it
     * unchanged. The reload itself can yield null.
     */
    private void reset(String devId) {
        if (null != mDeviceBean && mDeviceBean.getDevId().equals(devId)
                && !TextUtils.isEmpty(devId)) {
            mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        }
    }

    /**
     * Like the getters below it, reads the current bean and returns null (or false for booleans)
     * once the bean is missing.
     */
    public String getDeviceName() {
        if (null != mDeviceBean) {
            return mDeviceBean.getName();
        } else {
            return null;
        }
    }

    public String getProductId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    public boolean inOnline() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    public int getSdkProvider() {
        return sdkProvider;
    }

    public String getDevId() {
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }


    public String getUUID() {
        if (null != mDeviceBean) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == cameraNotifyModel.getAction()) {
            if (!selfRemove) {
                L.i(TAG, "ipc device remove Dialog " + hashCode());
                // Routes to the home page with a dialog request carrying the unbind text, instead
                // of closing the panel here.
                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
                UrlRouter.execute(urlBuilder);
            } else {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNotifyModel.getAction()) {
            // Refreshes the bean, marks the device online in the camera SDK, then signals
            // DEV_UPDATE with true as a plain flag.
            reset(cameraNotifyModel.getDevId());
            TuyaCameraSDK.setRemoteOnline(cameraNotifyModel.getDevId());
            sendLiveData(MQTTEventKey.DEV_UPDATE, true);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNotifyModel.getAction()) {
            // The notice's payload is passed through unchanged.
            sendLiveData(MQTTEventKey.NETWORK_CHANGE, cameraNotifyModel.getObj());
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == cameraNotifyModel.getAction()) {
            sendLiveData(MQTTEventKey.DEV_STATUS_CHANGE, cameraNotifyModel.getObj());
            // The bean is refreshed after the status is published. If the refresh leaves it null
            // and the notice is for this model's own device, the camera is finished.
            reset(cameraNotifyModel.getDevId());
            if (null == mDeviceBean) {
                if (cameraNotifyModel.getDevId().equals(mDevId)) {
                    L.e(TAG, this + " device bean is null");
                    ActivityUtils.finishCamera();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the event bus first, so no notice arrives while the managers are torn down. Each
        // manager is stopped only if it was created.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mMQTTCamera) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (null != mMQTTGWCamera) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // Clearing the bean makes every getter fall back to null or false.
        mDeviceBean = null;
    }

    public boolean isShare() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onResume() {
        isFont = true;
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        L.d(TAG, "onDeviceDpUpdate:" + dpCode);
    }

    @Override
    public void onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved");
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        L.d(TAG, "onDeviceStatusChanged:" + online);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
        L.d(TAG, "onDeviceNetworkStatusChanged:" + status);
    }

    @Override
    public void onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate");
    }
}
