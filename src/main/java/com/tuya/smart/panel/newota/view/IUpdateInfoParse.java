/*
 * Callback of a firmware check, receiving either the upgrade info list or an error code and
 * message.
 */
package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * The answer to a firmware check: each firmware's upgrade info, or the error.
 */
public interface IUpdateInfoParse {
    void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans);

    void onError(String code, String error);
}
