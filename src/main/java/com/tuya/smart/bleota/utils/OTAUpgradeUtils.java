/*
 * Answers three questions about a list of upgrade beans, each treating a null list as empty and
 * stopping at the first bean with upgrade status 1 that also meets its type test. isHasUpgrade
 * accepts any type, isForceUpgrade needs type 2, and isRemindUpgrade needs type 0 and returns
 * false whenever isForceUpgrade is true, so those two are never true together.
 */
package com.tuya.smart.bleota.utils;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;
import java.util.List;

public class OTAUpgradeUtils {

    public static boolean isHasUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRemindUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        // Example: beans [type 0 status 1, type 2 status 1] make isForceUpgrade true, so this
        // returns false although the first bean alone would match below.
        if (isForceUpgrade(bleUpgradeBeans)) {
            return false;
        }

        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeType() == 0 && bleUpgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }

        return false;
    }

    public static boolean isForceUpgrade(List<BLEUpgradeBean> bleUpgradeBeans) {
        if (bleUpgradeBeans == null) {
            bleUpgradeBeans = new ArrayList<>();
        }
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeType() == 2 && bleUpgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }
}
