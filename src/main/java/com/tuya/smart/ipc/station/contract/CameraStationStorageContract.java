/*
 * The model answers name and online state at once, and asks for the storages the station has and
 * the one in use; the view takes both as int values.
 */
package com.tuya.smart.ipc.station.contract;

/**
 * The base station's storage screen: which storages the station has and which one it uses.
 */
public interface CameraStationStorageContract {

    interface ICameraStationStorageModel {
        String getDeviceName();

        boolean inOnline();

        boolean isConnect();

        boolean isInitCamera();

        /**
         * Asks for the storages the station has and the one in use; the answers come back later.
         */
        void getStorageInfo();

        void getCurStorage();

        void onDestroy();
    }

    interface ICameraStationStorageView {
        /** The storage types the station has (a bit each), -1 if unknown. */
        void updateStorageView(int storageType);

        /** The storage the station uses, -1 if unknown. */
        void updateStorageShow(int curStorage);
    }
}
