/*
 * A presenter calls these as binding moves on; the page itself only displays.
 */
package com.tuya.smart.activator.ui.kit.contract;

/**
 * The page that binds found devices: progress, a device found, bound, all done.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
