package com.tuya.sdk.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * Hears the devices found on the local network and the results of local configuration.
 */
public interface HardwareNetworkListener {
    void onFind(List<HgwBean> devices);

    void notifyDevConfigResult(String result);
}
