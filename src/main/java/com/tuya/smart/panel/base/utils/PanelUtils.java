/*
 * Shared helpers for the device panel: mapping command error codes to localized messages, reading
 * the network type, routing to feedback and help-center pages, showing a one-button dialog, and
 * turning a GroupBean into a DeviceBean so group panels can use device-based code. Strings come
 * from MicroContext's application, and pages are opened by UrlRouter with route names and Bundle
 * extras. GlobalConfig.DEBUG decides whether unknown error codes are shown raw or as a generic
 * message.
 */
package com.tuya.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tuya.reactnative.utils.R;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.app.GlobalConfig;

public class PanelUtils {
    public final static String GW_OFFLINE = "GW_OFFLINE";
    public final static String DEV_OFFLINE = "DEV_OFFLINE";
    /**
     * checkCommandErrorCode compares against this exact string, so changing its spelling changes
     * which incoming code maps to the upgrading message.
     */
    public final static String ERROR_UPGRADING = "UPGRADEING";
    public final static String PERMISSION_DENIED = "PERMISSION_DENIED";

    /**
     * check command error code
     * @param errorCode input check string
     * @return CommandErrorTips
     */
    public static String checkCommandErrorCode(String errorCode) {
        String msg;
        // Each branch checks for null, so a null code falls through to the final else; both
        // "GW_OFFLINE" and "10201" give the same device-offline text.
        if (errorCode != null && errorCode.equals("HTTP_ERROR")) {
            msg = MicroContext.getApplication().getString(R.string.ty_network_error);
        } else if (errorCode != null && errorCode.equals(ERROR_UPGRADING)) {
            msg = MicroContext.getApplication().getString(R.string.firmware_upgrading);
        } else if (errorCode != null && errorCode.equals(GW_OFFLINE)) {
            msg = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else if (errorCode != null && errorCode.equals("10201")) {
            msg = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else {
            // In release builds any unmatched code gives the generic system-error text; in debug
            // builds the raw code is returned as-is, so a null input returns null.
            if (!GlobalConfig.DEBUG) {
                msg = MicroContext.getApplication().getString(R.string.system_error);
            } else {
                msg = errorCode;
            }
        }
        return msg;

    }

    /**
     * GetNetworkType
     * @return network connection type in upper case
     */
    public static String getNetworkType() {
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    /**
     * GetGroupNetworkType
     * @return network connection type in upper case
     */
    public static String getGroupNetworkType() {
        // Same computation as getNetworkType; both report the phone's connection type, not
        // anything read from the group.
        return NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase();
    }

    /**
     * GoToFeedbackActivity
     * @param context Context of Activities
     * @param deviceId Device Id
     */
    public static void gotoFeedbackActivity(Context context, String deviceId) {
        Bundle bundle = new Bundle();
        // UrlRouter dispatches the route name together with these extra keys; the same hdType
        // value 2 is also sent by the help-center route below.
        bundle.putString("hdId", deviceId);
        bundle.putString("extra_from", "choose_feedback");
        bundle.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(bundle));
    }

    /**
     * GoToHelpCenterActivity
     * @param context Context of Activities
     * @param deviceId Device Id
     * @param deviceName Device Name
     */
    public static void gotoHelpCenterActivity(Context context, String deviceId, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("hdId", deviceId);
        // Same "helpCenter" route as the group variant; the "key" extra selects a device category
        // page here and a search there.
        bundle.putString("key", "categorieLast");
        bundle.putInt("hdType", 2);
        bundle.putString("title", deviceName);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "helpCenter").putExtras(bundle));
    }

    /**
     * GoToGroupFeedbackActivity
     * @param context Context of Activities
     * @param keyword search keyword
     * @param entryType entry type
     */
    public static void gotoGroupFeedbackActivity(Context context, String keyword, String entryType) {
        Bundle bundle = new Bundle();
        // Search mode sends only the keyword and entry type, with no device id.
        bundle.putString("key", "search");
        bundle.putString("keyword", keyword);
        bundle.putString("entryType", entryType);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "helpCenter").putExtras(bundle));
    }

    /**
     * display RemoveDeviceDialog
     * @param context Context of Activity
     * @param msg message string resource id
     * @param listener OnClickListener
     */
    public static AlertDialog removeDeviceDialog(final Context context, int msg, final DialogInterface.OnClickListener listener) {

        // The wrapper dismisses the dialog first and then calls the caller's listener, so the
        // caller need not dismiss it, and a null listener just closes the dialog.
        final DialogInterface.OnClickListener defListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        dialog.setPositiveButton(R.string.ty_confirm, defListener);
        // msg is a string resource id, resolved here through the given context, not literal text.
        dialog.setMessage(context.getString(msg));
        // With cancel turned off, back or an outside tap cannot close the dialog; only the confirm
        // button can.
        dialog.setCancelable(false);
        AlertDialog dlg = dialog.create();
        // Shown at once and also returned, so the caller can dismiss it or keep a reference.
        dlg.show();
        return dlg;
    }

    /**
     * getDeviceBeanInstance
     * @param data GroupBean
     * @return DeviceBean
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        // If no product bean exists for the group's product id, productBean is null and no
        // panel config is set.
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId());

        DeviceBean deviceBean = new DeviceBean();
        // String concatenation turns the group id into the String id that DeviceBean holds.
        deviceBean.setDevId("" + data.getId());
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime((data.getTime()));
        deviceBean.setPv(data.getPv());
        deviceBean.setProductBean(productBean);
        // 群组没有在线状态，默认为在线
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        if (productBean != null) {
            deviceBean.setPanelConfig(productBean.getPanelConfig());
        }
        // dp codes are copied as well, so code that looks up data points by code works on the
        // synthetic group device.
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    /**
     * Exposes the same flag checkCommandErrorCode uses to decide whether raw error codes are
     * shown.
     */
    public static boolean isGlobalDebug() {
        return GlobalConfig.DEBUG;
    }

}
