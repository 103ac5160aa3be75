/*
 * Gathers app and device details for the hybrid web layer. genAppInfo builds a JSON object from
 * network-layer statics, Build values, the logged-in user and, when a context is given, its
 * battery and telephony services. getExtraInfo builds a flat string map of client, version,
 * clock-format and in-app-purchase flags. isDebug and getFlavor only delegate to
 * WebContainerHelper. A missing user or context leaves the related keys out instead of storing
 * nulls.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    /**
     * 应用及设备信息的拼装
     */
    public static JSONObject genAppInfo(HybridContext context) {
        JSONObject jsonObject = new JSONObject();

        // getUser() can be null, for example before login. The user-dependent keys "service" and
        // "phoneCode" are then left out.
        User user = TuyaHomeSdk.getUserInstance().getUser();

        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);

        String appOs = "Android";
        jsonObject.put("os", appOs);
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // getIntProperty needs API 21. The value stored is BATTERY_PROPERTY_CAPACITY, written
        // as a string. A null context skips both "ele" and "countryCode".
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                jsonObject.put("ele", "" + battery);
            }
        }

        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null)
            jsonObject.put("service", user.getRegFrom());
        if (context != null) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // getSimOperator gives the SIM's MCC+MNC digits, not an ISO country code, and can
                // be empty when no SIM is ready. That raw value is what is stored under
                // "countryCode".
                String oprString = telManager.getSimOperator();
                jsonObject.put("countryCode", oprString);
            }
        }

        if (user != null)
            jsonObject.put("phoneCode", user.getPhoneCode());

        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);


        return jsonObject;
    }

    /**
     * extraInfo 扩展的参数组装
     */
    public static Map<String, String> getExtraInfo() {
        // Keys differ from genAppInfo for similar values: "appVer" vs "appVersion" and "sysVer" vs
        // "osSystem". Here "platform" is the fixed text "Android", while genAppInfo puts the
        // device model under "platform".
        Map<String, String> map = new HashMap<>();
        map.put("clientId", TuyaSmartNetWork.mAppId);
        map.put("ttid", TuyaSmartNetWork.getTtid());
        map.put("appVer", TuyaSmartNetWork.mAppVersion);
        map.put("platform", "Android");
        map.put("sysVer", Build.VERSION.RELEASE);
        map.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);

        // Follows the user's system 24-hour setting, giving "24" or "12".
        boolean show24Hour = DateFormat.is24HourFormat(TuyaSdk.getApplication().getApplicationContext());
        map.put("hourFormat", show24Hour ? "24" : "12");

        // The PackConfig entry wins, and the resource boolean is only its default. "iapType" is
        // present only when this is true; otherwise the key is absent rather than set to another
        // value.
        boolean hasIAP = PackConfig.getBoolean("is_support_google_iap",
                MicroContext.getApplication().getApplicationContext().getResources().getBoolean(R.bool.is_support_google_iap));
        if (hasIAP) {
            map.put("iapType", "2");
        }

        return map;
    }

    public static boolean isDebug() {
        return WebContainerHelper.isDebug();
    }

    public static String getFlavor() {
        return WebContainerHelper.getFlavor();
    }
}
