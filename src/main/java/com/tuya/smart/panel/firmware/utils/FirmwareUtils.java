/*
 * Answers firmware upgrade state questions about UpgradeInfoBean records. Each single-bean check
 * converts the bean's raw status or type integer through the enum's to method and compares it with
 * one constant. A null bean gives false. The list checks loop over those single checks. Most of
 * them return true on the first match and false for a null or empty list, while
 * isNoNewVersionByList requires every entry to match. All methods are static and no state is kept.
 */
package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.newota.contants.UpgradeStatusEnum;
import com.tuya.smart.panel.newota.contants.UpgradeTypeEnum;

import java.util.List;

public final class FirmwareUtils {

    private FirmwareUtils() {
    }

    public static boolean isHardwareUpdating(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null && UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.UPGRADING;
    }

    public static boolean isHardwareForced(UpgradeInfoBean upgradeInfoBean) {
        // The remind, force and check tests compare the upgrade type, which is a separate field
        // from the upgrade status that the other single checks read.
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_FORCE_UPGRADE;
    }

    public static boolean isHardwareRemind(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_REMIND_UPGRADE;
    }

    /**
     * 该方法已经废弃，请用新的方法进行分装判断
     */
    @Deprecated
    public static boolean isNBDeviceState(UpgradeInfoBean upgradeInfoBean) {
        // Tests the same status as isHardwareToWake, so isNBDeviceStateByList gives the same
        // answer as hasHardwareWaitForWaking.
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    /**
     * 该方法已经废弃，请用新的方法进行分装判断
     */
    @Deprecated
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (isNBDeviceState(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isHardwareRemindByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                // Unlike the other list checks, an entry here also needs a raw status other than
                // 0, so a remind-type entry with status 0 is skipped. The status is read before
                // the null-safe helper runs, so entries must not be null.
                if (upgradeInfoBean.getUpgradeStatus() != 0 && isHardwareRemind(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        // A null or empty list gives false. Otherwise the first updating entry ends the loop with
        // true.
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (isHardwareUpdating(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isHardwareForceByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (isHardwareForced(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isHardwareCheck(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_CHECK_UPGRADE;
    }

    public static boolean isHardwareCheckByList(List<UpgradeInfoBean> upgradeInfoBeans) {
        // No size check is needed here: an empty list skips the loop and falls through to false,
        // matching the other list checks.
        if (upgradeInfoBeans == null) {
            return false;
        }
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (isHardwareCheck(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 硬件有更新
     */
    public static boolean hasHardwareUpdate(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NEW_UPDATE;
    }


    /**
     * 硬件待唤醒
     */
    public static boolean isHardwareToWake(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    /**
     * 硬件有更新
     */
    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (hasHardwareUpdate(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * 硬件待唤醒
     */
    public static boolean hasHardwareWaitForWaking(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (isHardwareToWake(upgradeInfoBean)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 硬件无更新
     */
    public static boolean isNoNewVersion(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NO_UPGRADE;
    }

    /**
     * 硬件无更新
     *
     * @param upgradeInfoBeanList 全部返回无更新状态才判断为无更新
     */
    public static boolean isNoNewVersionByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                // Any entry that is not NO_UPGRADE, including a null entry, ends the check with
                // false. For example, [NO_UPGRADE, NEW_UPDATE] returns false at the second entry,
                // while [NO_UPGRADE, NO_UPGRADE] returns true.
                if (!isNoNewVersion(upgradeInfoBean)) {
                    return false;
                }
            }
            return true;
        }
        // A null or empty list returns false rather than true, so "no new version" is reported
        // only when at least one record exists.
        return false;
    }

}
