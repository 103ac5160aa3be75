/*
 * Runs the automatic firmware check for Bluetooth and SIG mesh devices. autoCheck fetches the
 * cached device, creates an OTA instance and asks it for upgrade info. OTACheckUtils turns the
 * reply into a status, which goes to the caller's callback if one was given. Without a callback,
 * the code acts on it itself by opening the firmware update route or a confirmation dialog. The
 * OTA instance is destroyed on both the success and the failure path.
 */
package com.tuya.smart.panel.newota.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.newota.utils.OTACheckUtils;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class MeshOtaChecker implements IOtaChecker {

    private static final String TAG = MeshOtaChecker.class.getSimpleName();

    @Override
    public void autoCheck(final Context context, final String devId, final IOTACheckResult iResultCallback, final boolean isNightTheme) {
        final DeviceBean deviceBean = getDeviceBean(devId);
        final ITuyaOta iTuyaOta = getTuyaOta(devId);
        // All three are needed before querying; if the OTA plugin is missing or the Activity is
        // gone, nothing happens and the callback is never invoked.
        if (deviceBean == null || iTuyaOta == null || !isActivityActive(context)) {
            return;
        }

        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                L.v(TAG, "mesh ota, autoCheck success.");
                // Released before the result is examined, since only the returned list is used
                // from here on.
                iTuyaOta.onDestroy();
                OTACheckStatusEnum otaCheckStatusEnum = OTACheckUtils.getOTACheck(upgradeInfoBeans);
                // Read now, while isSigMeshWifi in the dialog callback is read later, when the
                // user confirms.
                boolean sigMesh = deviceBean.isSigMesh();
                // Waiting for wake-up is reported to a callback as UPDATING, so callers see one
                // status for both cases.
                if (otaCheckStatusEnum == OTACheckStatusEnum.UPDATING || otaCheckStatusEnum == OTACheckStatusEnum.WAIT_FOR_WAKING) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.UPDATING);
                    } else {
                        // Without a callback, the update route opens only for SIG mesh Wi-Fi
                        // devices, and only when isControl is false or any entry is forced.
                        if (!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans)) {
                            if (deviceBean.isSigMeshWifi()) {
                                gotoOTAActivity(context, devId);
                            }
                        }
                    }
                } else if (otaCheckStatusEnum == OTACheckStatusEnum.READY) {
                    // A ready status alone is not enough: at least one entry must be a remind or
                    // force upgrade per FirmwareUtils.
                    if (FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans) || FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.READY);
                        } else {
                            // Offline devices get no dialog.
                            if (deviceBean.getIsOnline()) {
                                OTABaseCheckManager.showUpgradeInfoDialog(context, devId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                    @Override
                                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum otaCheckStatusEnum) {
                                        // SIG mesh Wi-Fi devices use the plain update route; all
                                        // others get the same route with the mesh id added.
                                        if(deviceBean.isSigMeshWifi() && sigMesh) {
                                            gotoOTAActivity(context, devId);
                                        } else {
                                            gotoMeshOTAActivity(context, devId, deviceBean.getMeshId());
                                        }
                                    }

                                    // Errors from the dialog are ignored.
                                    @Override
                                    public void onError(String errorCode, String error) {

                                    }
                                });
                            }
                        }
                    }
                } else if (FirmwareUtils.isNoNewVersionByList(upgradeInfoBeans)) {
                    // Reached for any status other than updating, waiting or ready, but reported
                    // only when FirmwareUtils finds no new version in the list.
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.NO_NEW_VERSION);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Failures are forwarded unchanged; without a callback they are dropped, and the
                // instance is released either way.
                if (iResultCallback != null) {
                    iResultCallback.onError(code, error);
                }
                iTuyaOta.onDestroy();
            }
        });
    }

    /**
     * True as soon as any entry is forced per FirmwareUtils.isHardwareForced; an empty list gives
     * false.
     */
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {

        for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(infoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when any entry has upgrade status 2 with control type 0, true otherwise, including for
     * an empty list. For example, statuses [1, 2] with the second at control type 0 give false,
     * while control type 1 there gives true.
     */
    private boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfo : upgradeInfoBeans) {
            if (upgradeInfo.getUpgradeStatus() == 2) {
                if (upgradeInfo.getControlType() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same rule as in the BLE checker: only an Activity that is neither finishing nor destroyed
     * passes.
     */
    private boolean isActivityActive(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed()
                    ) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the update route with the night flag set to false.
     */
    private void gotoOTAActivity(Context mContext, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", false);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Same route as gotoOTAActivity plus the mesh id extra, also with the night flag off.
     */
    private void gotoMeshOTAActivity(Context mContext, String mDevId, String meshId) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", false);
        bundle.putString("meshId", meshId);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    private DeviceBean getDeviceBean(String deviceId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }

        return iTuyaDevicePlugin.getDevListCacheManager().getDev(deviceId);
    }

    /**
     * Null if either plugin is missing; each call creates a new OTA instance, which the callbacks
     * in autoCheck destroy after the reply.
     */
    private ITuyaOta getTuyaOta(String devId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }
        ITuyaOtaPlugin otaPlugin = PluginManager.service(ITuyaOtaPlugin.class);
        if (otaPlugin == null) {
            return null;
        }

        return otaPlugin.newOTAInstance(devId);
    }
}
