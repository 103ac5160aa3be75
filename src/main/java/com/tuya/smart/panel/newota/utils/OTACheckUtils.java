/*
 * Turns a device's upgrade-info list into one check status and tests from a device's category and
 * ids whether it is a sub-device under a dynamic gateway.
 */
package com.tuya.smart.panel.newota.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OTACheckUtils {
    public static OTACheckStatusEnum getOTACheck(List<UpgradeInfoBean> upgradeInfoBeans) {
        // The first entry with status 2, 1 or 5 decides the result; for statuses [0, 1, 2] the
        // second entry wins, giving READY.
        for (UpgradeInfoBean statusBean : upgradeInfoBeans) {
            if (statusBean == null) {
                // A null entry stops the scan and yields null, not NO_NEW_VERSION.
                return null;
            }
            // 2: upgrading
            if (statusBean.getUpgradeStatus() == 2) {
                return OTACheckStatusEnum.UPDATING;
            }
            // 1: upgrade available
            if (statusBean.getUpgradeStatus() == 1) {
                return OTACheckStatusEnum.READY;
            }
            // 5: waiting for the device to wake up
            if (statusBean.getUpgradeStatus() == 5) {
                return OTACheckStatusEnum.WAIT_FOR_WAKING;
            }
        }
        // Reached for an empty list or when no entry has a matching status.
        return OTACheckStatusEnum.NO_NEW_VERSION;
    }

    public static boolean isSubOfDynamicGateway(DeviceBean dev) {
        // Requires the dynamic-gateway test and a communication id that differs from the device's
        // own id.
        return isDynamicGateway(dev) && !TextUtils.equals(dev.getCommunicationId(), dev.getDevId());
    }

    private static boolean isDynamicGateway(DeviceBean dev) {
        try {
            String pcc = getDeviceMainVenderId(dev.getCategory());
            if (!TextUtils.isEmpty(pcc)) {
                // Only the first comma-separated part of the category is checked: for "ab3x,yz"
                // the part "ab3x" has '3' at index 2, so the result is true.
                return pcc.charAt(2) == '3';
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static String getDeviceMainVenderId(String category) {
        L.d("OTACheckUtils", "getDeviceMainVenderId " + category);
        if (!TextUtils.isEmpty(category)) {
            String[] subCategories = category.split(",");
            return subCategories[0];
        }
        return "";
    }

}
