/*
 * Receives the whole list each time, and the activity replaces its seen networks with it rather
 * than merging.
 */
package com.tuya.smart.camera.wifiswitch.view;

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;

import java.util.List;

/** The screen listing the Wi-Fi networks a camera sees. */
public interface IWifiSwitchView {
    void updateList(List<WifiValueBean> list);
}
