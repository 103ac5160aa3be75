package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * Stand-in for the device-cloud SDK's local discovery listener (outside code).
 */
public interface IDeviceHardwareFindListener {
    void onFind(List<HgwBean> devices);
}
