/*
 * Callback for one automatic firmware check. onSuccess carries the upgrade infos and the status
 * they add up to; onError carries the check's error code and message.
 */
package com.tuya.smart.panel.ota.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

/**
 * The result of an automatic firmware check: the device's firmware upgrade infos and what they
 * mean, or the error the check met.
 */
public interface IOTACheckResult {
    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTACheckStatusEnum status);

    void onError(String code, String error);
}
