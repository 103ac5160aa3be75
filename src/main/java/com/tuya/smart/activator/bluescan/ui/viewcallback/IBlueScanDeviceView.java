/*
 * Presenters read the rows through getAllData and report each row's outcome by its int position,
 * and the failure, retry and Bluetooth-only calls also pass a message for that row. The Wi-Fi name
 * and password are read from the view through getWifiName and getWifiPwd, and resetWifiNamePwd is
 * the view's call to clear them. None of the calls return a result except the getters, so the view
 * keeps the display state.
 */
package com.tuya.smart.activator.bluescan.ui.viewcallback;

import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;

import java.util.List;

/**
 * The Bluetooth scan page as its presenters see it: the listed devices (each knows its position),
 * their activation states, and the Wi-Fi the devices are paired into.
 */
public interface IBlueScanDeviceView {
    List<TyDisplayActiveBean> getAllData();

    void isFindDevice(TyDisplayActiveBean bean);

    /** These rows are queued behind the device being activated. */
    void processDeviceStatus(List<TyDisplayActiveBean> list);

    void startAllDeviceActivate();

    void startDeviceActivate(List<TyDisplayActiveBean> list);

    void activateCancel(int position);

    void activateFailure(int position, String errorMsg);

    void activateCanRetry(int position, String errorMsg);

    /** A lightning device that failed is offered over Bluetooth alone. */
    void activateByMultBle(int position, String tipMsg);

    void activateSuccess(int position);

    void stopAllActivate();

    void showNextBtn();

    void resetWifiNamePwd();

    String getWifiName();

    String getWifiPwd();
}
