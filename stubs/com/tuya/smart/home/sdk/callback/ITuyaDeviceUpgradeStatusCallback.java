/*
 * Stand-in for the device-cloud SDK: told of a device's firmware upgrade state.
 */
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {

    void onDeviceUpgradeStatus(String devId, UpgradeStatusEnum status);

    enum UpgradeStatusEnum {
        NONE(0),
        UPDATING(2),
        SUCCESS(3),
        FAILURE(4);

        private final int type;

        UpgradeStatusEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
