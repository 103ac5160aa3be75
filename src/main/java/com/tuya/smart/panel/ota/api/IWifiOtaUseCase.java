/*
 * Describes Wi-Fi device upgrades: check whether signal-strength queries are supported and how
 * strong the signal is, fetch upgrade info and the auto-upgrade state, then start the upgrade and
 * poll its progress as OTAProgressBean. Status changes arrive through the listener set with
 * setOtaStatusListener, several calls take an int type, and onDestroy ends the use case.
 */
package com.tuya.smart.panel.ota.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.bean.RssiSupportBean;
import com.tuya.smart.panel.ota.listener.IOtaStatusListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * <p>descroption Wi-Fi 设备 OTA 用例</p>
 */
public interface IWifiOtaUseCase {

    void checkRssiSupport(ITuyaDataCallback<RssiSupportBean> callback);

    void checkWifiSignal(ITuyaDataCallback<Boolean> callback);

    void queryWifiSignal(int type, ITuyaDataCallback<String> callback);

    void getUpgradeInfo(ITuyaDataCallback<List<UpgradeInfoBean>> callback);

    void setOtaStatusListener(IOtaStatusListener listener);

    void getAutoUpgradeStatus(ITuyaDataCallback<Integer> callback);

    void queryUpgradeProgress(int type, ITuyaDataCallback<OTAProgressBean> callback);

    void startUpgrade();

    void switchAutoUpgradeStatus(int type, IResultCallback callback);

    void cancelDeviceWakeup(int type, IResultCallback callback);

    void onDestroy();
}
