/*
 * Shared base for face-recognition models. The constructor looks up the device by id; if the
 * device is missing it closes the camera screen and does nothing more, otherwise it registers for
 * camera events and creates an MQTT device manager. Events are turned into handler messages or a
 * routed dialog, and onDestroy unregisters and releases what was created. Subclasses read the
 * product id and uuid from the cached device.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {

    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    protected DeviceBean mDeviceBean;


    public BaseFaceModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // On this path there is no event registration and mMQTTCamera stays null, so getUUID and
        // getProductId return null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            TuyaSmartSdk.getEventBus().register(this);
            // If the manager cannot be built, the exception is only printed and mMQTTCamera stays
            // null; onDestroy checks for that.
            try {
                mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the device by the same id to pick up updated fields; if the lookup returns null,
     * later getters return null.
     */
    protected void reset() {
        if (mDeviceBean != null) {
            mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }

    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    public String getProductId() {
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Device removal is routed to "home" as a show_dialog request carrying the dialog id and
        // the unbound text.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == cameraNotifyModel.getAction()) {
            L.d("Camera", "device remove Dialog ");
            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNotifyModel.getAction()) {
            // reset runs before the message is sent, so its receiver sees the refreshed device.
            reset();
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNotifyModel.getAction()) {
            // Forwards the event's object unchanged as the message object under code 2095.
            mHandler.sendMessage(MessageUtil.getMessage(2095, cameraNotifyModel.getObj()));
        }
    }


    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        // Clearing the device makes getUUID and getProductId return null after destroy.
        mDeviceBean = null;
    }
}
