/*
 * Decides whether an SSID looks like a device's AP-mode hotspot. A static list of prefixes is
 * built on first use from the assets JSON's ap_mode_ssid, or else from a theme attribute, split on
 * "|", with "ESP" appended. Both public methods share that list under the class lock and check it
 * case-insensitively, plus fixed prefix and substring tests; isAPMode checks the phone's current
 * SSID and isSuitableAP checks a given one.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 绑定设备工具类，针对配网入口，负责AP模式判断
 */
public final class BindDeviceUtils {

    private BindDeviceUtils() {
    }

    /**
     * Built only once per process, so the asset or theme value read the first time is what every
     * later check uses.
     */
    private static List<String> mSSIDList;

    public synchronized static boolean isAPMode(Context mContext) {
        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();
            StringAssets resource = AssetsUtils.getDataFromAssets(mContext, AssetsUtils.ASSETS_CONTENT);

            String mDefaultSSID;

            // A non-null asset value wins even when empty; an empty one then falls through to the
            // "SmartLife" default below.
            if (resource.getAp_mode_ssid() != null) {
                mDefaultSSID = resource.getAp_mode_ssid();
            } else {
                TypedArray apSsid = mContext.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                mDefaultSSID = apSsid.getString(0);
                apSsid.recycle();
            }

            if (TextUtils.isEmpty(mDefaultSSID)) {
                mDefaultSSID = "SmartLife";
                mSSIDList.add(mDefaultSSID);
            } else {
                // The bar is escaped because split takes a regex; "A|B" gives the prefixes "A" and
                // "B", and "A||B" also yields an empty entry, which matches every SSID.
                String[] ssidArray = mDefaultSSID.split("\\|");
                mSSIDList.addAll(Arrays.asList(ssidArray));
            }
            mSSIDList.add("ESP");
        }

        String ssid = Wifi.INSTANCE.getCurrentSsid();

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }

        // Lowercasing lets the lowercased constants and list entries match any case. The "sl"
        // substring test makes any SSID containing those letters, such as "Island", count as AP
        // mode.
        ssid = ssid.toLowerCase();
        if (isStartWithDefaultSSID(ssid) ||
                ssid.startsWith("SyteNo".toLowerCase())
                || ssid.contains("SmartLife".toLowerCase())
                || ssid.contains("-TLinkAP-".toLowerCase())
                || ssid.contains("undefined".toLowerCase())
                || ssid.contains("GEENI".toLowerCase())
                || ssid.contains("SL".toLowerCase())) {
            return true;
        }
        return false;
    }

    public synchronized static boolean isSuitableAP(Context mContext, String ssid_ap) {

        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();
            StringAssets resource = AssetsUtils.getDataFromAssets(mContext, AssetsUtils.ASSETS_CONTENT);
            String mDefaultSSID;

            if (resource.getAp_mode_ssid() != null) {
                mDefaultSSID = resource.getAp_mode_ssid();
            } else {
                TypedArray apSsid = mContext.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                mDefaultSSID = apSsid.getString(0);
                apSsid.recycle();
            }

            if (TextUtils.isEmpty(mDefaultSSID)) {
                mDefaultSSID = "SmartLife";
                mSSIDList.add(mDefaultSSID);
            } else {
                String[] ssidArray = mDefaultSSID.split("\\|");
                mSSIDList.addAll(Arrays.asList(ssidArray));
            }
            mSSIDList.add("ESP");
        }

        // Null or empty input returns false, but only after the list has been built.
        if (TextUtils.isEmpty(ssid_ap)) {
            return false;
        }

        ssid_ap = ssid_ap.toLowerCase();
        if (isStartWithDefaultSSID(ssid_ap) ||
                ssid_ap.startsWith("SyteNo".toLowerCase())
                || ssid_ap.contains("SmartLife".toLowerCase())
                || ssid_ap.contains("-TLinkAP-".toLowerCase())
                || ssid_ap.contains("undefined".toLowerCase())
                || ssid_ap.contains("GEENI".toLowerCase())
                || ssid_ap.contains("SL".toLowerCase())) {
            return true;
        }
        return false;
    }


    /**
     * Stops at the first list entry that is a prefix of curSsid; each entry is lowercased at
     * compare time, so curSsid must already be lowercase.
     */
    private static boolean isStartWithDefaultSSID(String curSsid) {
        boolean isDesSsid = false;
        if (mSSIDList != null) {
            for (String defSsid : mSSIDList) {
                if (curSsid.startsWith(defSsid.toLowerCase())) {
                    isDesSsid = true;
                    break;
                }
            }
        }
        return isDesSsid;
    }

}
