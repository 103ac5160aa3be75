/*
 * Callbacks for the current-network query: updateText with the answer, or getWifiValueFail when it
 * cannot be read.
 */
package com.tuya.smart.camera.wifiswitch.view;

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;

/** The screen showing the Wi-Fi network a camera is on. */
public interface IDeviceMessageView {
    void updateText(WifiValueBean bean);

    void getWifiValueFail();
}
