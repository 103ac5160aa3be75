/*
 * The model switches the station's storage, and the view is told the new storage or a failure.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;

/**
 * Choosing the storage a base station records to.
 */
public interface CameraStationDeviceStorageSelectContract {

    interface ICameraStationDeviceStorageSelectModel {
        boolean isConnect();

        boolean isInitCamera();

        /**
         * Whether the station lets its storage in use be changed at all.
         */
        boolean isSupportStationStorageCurSet();

        void setStationStorageCurSet(StationStorageMode storageMode);

        void onDestroy();
    }

    interface ICameraStationDeviceStorageSelectView {
        /** The station now uses this storage. */
        void updateView(StationStorageMode mode);

        void showError();
    }
}
