/*
 * Screen contract for sub-device migration: target gateway code and the device-list button.
 */
package com.tuya.smart.migration.view;

public interface ISubDeviceMigrationView {
    void setTargetCode(String targetGwId);

    void showGetDeviceListButton();
}
