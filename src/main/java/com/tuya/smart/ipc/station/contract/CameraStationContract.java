/*
 * Splits the station's main screen into a model, which asks the device and the cloud for data, and
 * a view, which the presenter updates. The model covers the station's sub-device list and its
 * listener, the sub-cameras' cover pictures and panel settings, the siren, and the station's name
 * and online state.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The base station's main screen: the station's cameras, its siren, and its online state.
 */
public interface CameraStationContract {

    /**
     * isConnect and isInitCamera report the camera link's state. The other boolean and String
     * methods answer at once, while the void requests give their results later.
     */
    interface ICameraStationModel {
        boolean isConnect();

        boolean isInitCamera();

        boolean isNVRDevice(String devId);

        /**
         * Asks for the cover pictures of the given sub-device ids; the results reach the view as
         * SubDeviceCoverBean values.
         */
        void requestSubDeviceCoverPic(ArrayList<String> subDevIds);

        void loadSubCameraPanelConfig(String devId, CameraSettingThemeUtils.OnGetCameraUIConfigListener listener);

        void getStationSubList(String devId);

        /**
         * Listeners are keyed by the station's devId; unRegisterListener takes the same id to
         * remove one.
         */
        void registerListener(String devId, ISubDevListener listener);

        void unRegisterListener(String devId);

        boolean isSupportAlertSiren();

        void requestAlertSiren(boolean open);

        boolean isOpenAlertSiren();

        String getDeviceName();

        /**
         * Whether the station is online; its result feeds the view's setStationOnline.
         */
        boolean inOnline();

        boolean isShare();
    }

    /**
     * The calls the presenter makes on the station screen.
     */
    interface ICameraStationView {
        void showLoading();

        void hideLoading();

        void finish();

        void updateTitle(String name);

        void setStationOnline(boolean online);

        /** The station's cameras. */
        void showDeviceList(List<DeviceBean> devices);

        void showError();

        void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> covers);

        void updateAlertSirenState(boolean open);

        void gotoCameraPanelMoreActivity(String devId);
    }
}
