/*
 * Static entry points for firmware checks. The automatic checks ask OtaCheckManager for the
 * device's IOtaChecker and delegate to it. The explicit check queries a fresh ITuyaOta instance
 * directly, and the prompt goes through a WifiOtaChecker. Results come back as ICheckResult, whose
 * status is this class's CheckStatusEnum, converted by name from OTACheckStatusEnum.
 */
package com.tuya.smart.panel.newota.manager;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.newota.check.IOtaChecker;
import com.tuya.smart.panel.newota.check.OtaCheckManager;
import com.tuya.smart.panel.newota.check.WifiOtaChecker;
import com.tuya.smart.panel.newota.utils.OTACheckUtils;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;

import java.util.List;

/**
 * The firmware checks that panels run: the automatic check when a panel opens (through the
 * device's checker from {@link OtaCheckManager}), the settings' explicit check, and the upgrade
 * prompt.
 */
public class OTABaseCheckManager {

    /**
     * Names must match OTACheckStatusEnum's, because results are converted with valueOf(name),
     * which throws IllegalArgumentException for a name missing here.
     */
    public enum CheckStatusEnum {
        NO_NEW_VERSION, READY, UPDATING, WAIT_FOR_WAKING, NEW_VERSION_DIALOG
    }

    /**
     * The caller's side of a check: either the firmware list with its status, or an error code and
     * message.
     */
    public interface ICheckResult {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum status);

        void onError(String errorCode, String error);
    }

    /** The check a panel runs on opening: the device's checker prompts or opens the upgrade page. */
    public static void autoCheck(Context context, String devId) {
        IOtaChecker checker = OtaCheckManager.getInstance().obtainOtaChecker(devId);
        // No checker for the device means no check at all.
        if (checker != null) {
            checker.autoCheck(context, devId, null, false);
        }
    }

    /** The same check with its outcome handed to the caller instead of a prompt. */
    public static void autoCheck(Context context, String devId, final ICheckResult result) {
        IOtaChecker checker = OtaCheckManager.getInstance().obtainOtaChecker(devId);
        // Without a checker the result is never called, so callers must not wait on it.
        if (checker == null) {
            return;
        }
        checker.autoCheck(context, devId, new IOTACheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTACheckStatusEnum status) {
                // A null status is passed on as null; any other is mapped by name, for example
                // READY to READY.
                result.onSuccess(upgradeInfoBeans, status == null ? null : CheckStatusEnum.valueOf(status.name()));
            }

            @Override
            public void onError(String code, String error) {
                result.onError(code, error);
            }
        }, false);
    }

    /** The settings' "check for update": reads the device's firmware list and reports its status. */
    public static void check(Context context, String devId, final ICheckResult result) {
        ITuyaOtaPlugin otaPlugin = PluginManager.service(ITuyaOtaPlugin.class);
        // Without the OTA plugin this returns without calling result.
        if (otaPlugin == null) {
            return;
        }
        // One instance per check, destroyed in both callbacks before the result is reported.
        final ITuyaOta ota = otaPlugin.newOTAInstance(devId);
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                ota.onDestroy();
                // The status is derived from the whole firmware list by OTACheckUtils.
                OTACheckStatusEnum status = OTACheckUtils.getOTACheck(upgradeInfoBeans);
                result.onSuccess(upgradeInfoBeans, status == null ? null : CheckStatusEnum.valueOf(status.name()));
            }

            @Override
            public void onFailure(String code, String error) {
                ota.onDestroy();
                result.onError(code, error);
            }
        });
    }

    /** The upgrade prompt; confirming it reports NEW_VERSION_DIALOG to the caller. */
    public static void showUpgradeInfoDialog(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, ICheckResult result) {
        // Always a WifiOtaChecker, whatever the device's connection type.
        new WifiOtaChecker().getShowUpgradeInfoDialog(context, devId, upgradeInfoBeans, result, false);
    }
}
