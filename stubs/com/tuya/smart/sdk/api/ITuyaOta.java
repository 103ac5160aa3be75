/*
 * Stand-in for the device-cloud SDK (outside code): the firmware upgrade of one device.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback);

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void cancelUpgradeFirmware(int otaType, IResultCallback callback);

    void onDestroy();
}
