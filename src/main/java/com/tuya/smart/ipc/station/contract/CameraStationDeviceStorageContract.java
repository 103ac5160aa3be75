/*
 * The model takes a storage type on every storage call, so one model can serve any of a station's
 * storages. The view receives the capacity, the card's problem states and a request to confirm
 * formatting.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;

/**
 * One storage of a base station: its state and capacity, formatting and unmounting it.
 */
public interface CameraStationDeviceStorageContract {

    /**
     * Existence, formatting, format progress and capacity are requested with the storage type, and
     * their results come back later.
     */
    interface ICameraStationDeviceStorageModel {
        boolean isConnect();

        boolean isInitCamera();

        void isExistStorage(int storageType);

        void format(int storageType);

        void requestFormatPercent(int storageType);

        void requestStorage(int storageType);

        boolean isSupportUmountSDCard();

        void requestUmountSDCard();

        void onDestroy();
    }

    /**
     * The dialogs report a missing card, a timeout, a card error and a full card, and
     * showSDCardFormat asks for confirmation before formatting.
     */
    interface ICameraStationDeviceStorageView {
        void showLoading();

        void hideLoading();

        void finish();

        void updateStorageView(CameraSDInfoBean bean);

        void showSDCardNoneDialog();

        void dismissSDCardNoneDialog();

        void showTimeOutDialog();

        void showSDCardErrorDialog();

        void showSDCardMerroylessDialog();

        void showSDCardFormat();
    }
}
