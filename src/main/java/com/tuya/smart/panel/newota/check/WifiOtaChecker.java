/*
 * Runs the automatic firmware check for Wi-Fi devices that list OTA upgrade modes, and acts on the
 * outcome itself when no result callback is given. autoCheck queries a new OTA instance, and
 * OTACheckUtils turns the reply into a status. That status either goes straight to the callback or
 * is sent to onUpgrading, which may open the update route, or to newVersion, which shows an
 * upgrade dialog. While that dialog is up, handleUpdating keeps an OTANormalModel listening so it
 * can close the dialog. The model is destroyed when the dialog goes away.
 */
package com.tuya.smart.panel.newota.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.utils.OTACheckUtils;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.R;

import java.util.List;

public class WifiOtaChecker implements IOtaChecker {
    public static final String TAG = WifiOtaChecker.class.getSimpleName();
    /**
     * Holds only the most recent upgrade dialog; each newVersion call that shows one replaces it.
     */
    private Dialog dialog;

    @Override
    public void autoCheck(final Context context, final String devId, final IOTACheckResult iResultCallback, final boolean isNightTheme) {
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // Devices whose upgrade modes are null or empty are skipped without any callback.
        if (deviceBean.getOtaUpgradeModes() != null && !deviceBean.getOtaUpgradeModes().isEmpty()) {
            final ITuyaOta iTuyaOta = getTuyaOta(devId);
            iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    OTACheckStatusEnum otaCheckStatusEnum = OTACheckUtils.getOTACheck(upgradeInfoBeans);
                    // With a callback, every status goes through unchanged, including null, so
                    // UPDATING and WAIT_FOR_WAKING stay distinct here, unlike in the mesh checker.
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, otaCheckStatusEnum);
                        iTuyaOta.onDestroy();
                        return;
                    }
                    if (otaCheckStatusEnum == null) return;
                    switch (otaCheckStatusEnum) {
                        case UPDATING:
                            // OTA中
                            WifiOtaChecker.this.onUpgrading(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case READY:
                            // 设备有最新的OTA升级信息
                            WifiOtaChecker.this.newVersion(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case WAIT_FOR_WAKING:
                            // 等待GW/CODE升级
                            WifiOtaChecker.this.onUpgrading(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case NO_NEW_VERSION:
                        default:
                            // 设备没有最新的升级推送
                            break;
                    }

                    iTuyaOta.onDestroy();
                }

                // Failures reach only a callback; the OTA instance is released either way.
                @Override
                public void onFailure(String code, String error) {
                    if (iResultCallback != null) {
                        iResultCallback.onError(code, error);
                    }
                    iTuyaOta.onDestroy();
                }
            });
        }
    }

    /**
     * Opens the update route only when some entry with upgrade status 2 has control type 0, or any
     * entry is forced.
     */
    private void onUpgrading(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        if (!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans)) {
            gotoOTAActivity(context, devId, isNightTheme);
        }
    }

    /**
     * Nothing is shown unless at least one entry is a remind or force upgrade and the cached
     * device is cloud online.
     */
    private void newVersion(Context mContext, String mDevId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        if (FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans)
                || FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
            DeviceBean deviceBean = getDeviceBean(mDevId);
            if (deviceBean == null) {
                return;
            }
            if (deviceBean.isCloudOnline()) {
                // The cast assumes an Activity; any exception from the cast or from building the
                // dialog is printed and goes no further.
                try {
                    if (!((Activity) mContext).isFinishing()) {
                        // Passing no result callback makes the confirm button open
                        // OTAUpdateActivity directly.
                        dialog = getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null, isNightTheme);
                        handleUpdating(mContext, dialog, mDevId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null context; otherwise returns whatever FamilyDialogUtils gives, which
     * may be null, so the key listener is attached only to a real dialog.
     */
    public Dialog getShowUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final OTABaseCheckManager.ICheckResult iResultCallback, final boolean isNightTheme) {
        if (mContext == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Only entries with upgrade status 1 are listed, each as its type description, a colon, a
        // newline, its description and another newline; two such entries give two blocks.
        for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
            if ((infoBean.getUpgradeStatus() == 1)) {
                stringBuilder.append(infoBean.getTypeDesc());
                stringBuilder.append(":");
                stringBuilder.append("\n");
                stringBuilder.append(infoBean.getDesc());
                stringBuilder.append("\n");
            }
        }
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title),
                stringBuilder.toString(), mContext.getString(R.string.firmware_upgrade_now),
                mContext.getString(R.string.cancel), false, true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {

                        // With a callback, the caller is told the dialog was confirmed and gets a
                        // null list; without one, the update activity opens, which needs the
                        // context to be an Activity.
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(null, OTABaseCheckManager.CheckStatusEnum.NEW_VERSION_DIALOG);
                        } else {
                            OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, isNightTheme);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Declining a forced upgrade finishes the hosting Activity; for other
                        // upgrades, cancel only closes the dialog.
                        if (isForceUpdate(upgradeInfoBeans)) {
                            //强制升级时关闭界面
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }
                });
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts once per press by ignoring key repeats; returning false leaves the back
                    // key to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {

                        //升级提示对话框收到返回键消息时，关闭界面

                        if (isForceUpdate(upgradeInfoBeans)) {
                            //强制升级时关闭界面
                            ((Activity) mContext).finish();
                        }
                        return false;
                    }
                    return false;
                }
            });
        }

        return dialog;
    }

    /**
     * Ties an OTANormalModel's lifetime to the dialog: the model is initialised and asked to check
     * OTA info, its status changes can close the dialog, and the dialog's dismissal destroys it.
     */
    private void handleUpdating(final Context mContext, final Dialog finalDialog, String mDevId) {
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        otaNormalModel.initListener();
        otaNormalModel.checkOTAInfo(null);
        otaNormalModel.setListener(new IOTAView.IOTAControlModel() {
            @Override
            public void onStatusChanged(int status, int type, String data, Object message) {
                // On status 3 the dialog is dismissed if it is still showing. The model is
                // destroyed when the dialog is dismissed.
                if (status == 3) {

                    if (finalDialog != null && finalDialog.isShowing()) {

                        // A finishing Activity's dialog is left alone, while a non-Activity
                        // context dismisses it directly.
                        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                            //查询升级状态，升级成功后关闭升级对话框
                            finalDialog.dismiss();
                        } else if (!(mContext instanceof Activity)) {
                            finalDialog.dismiss();
                        }
                    }

                }
            }
        });
        // The dismiss listener runs whatever closes the dialog, so the model is released on every
        // closing path.
        if (finalDialog != null) {
            finalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    otaNormalModel.onDestroy();
                }
            });
        }
    }

    /**
     * Passes the caller's theme flag through to the update route as the night extra.
     */
    private void gotoOTAActivity(Context mContext, String mDevId, boolean isNightTheme) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", isNightTheme);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * True as soon as any entry is forced per FirmwareUtils; an empty list gives false.
     */
    public boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans){
        for (UpgradeInfoBean infoBean:upgradeInfoBeans) {
            if(FirmwareUtils.isHardwareForced(infoBean)){
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as in MeshOtaChecker: false when any status 2 entry has control type 0, true
     * otherwise, including for an empty list.
     */
    public boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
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
     * Null when the device plugin is absent or the id has no cached device.
     */
    private DeviceBean getDeviceBean(String deviceId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }

        return iTuyaDevicePlugin.getDevListCacheManager().getDev(deviceId);
    }

    /**
     * Null when either plugin is missing; each call creates a new OTA instance, which autoCheck
     * releases with onDestroy after the reply.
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
