/*
 * Keeps, per home, a map from infrared gateway id to a Boolean saying whether that gateway's sub
 * devices are shown in the list. Each home's map is stored as a JSON string in preferences under
 * the key prefix plus the home id. getHomeSettingsMap caches the parsed map in memory, so later
 * reads and writes all work on that one cached instance. update and remove change the cached map
 * and then write the whole map back. get resolves a device to its gateway and falls back to the
 * gateway product's default when no entry exists.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplaySettings;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfraredSubDevDisplaySettings implements IInfraredSubDevDisplaySettings {
    private static final String TAG = "InfraredSubDevDisplaySettings";

    private static final String INFRARED_SUB_DEV_SHOWN_SETTINGS = "infrared_sub_device_display_settings_json";
    /**
     * Keyed by home id; the values are the same map objects that get written back to preferences,
     * which keeps memory and storage in step.
     */
    private final Map<Long, LinkedHashMap<String, Object>> mSettingsInMemory;

    InfraredSubDevDisplaySettings() {
        mSettingsInMemory = new ConcurrentHashMap<>();
    }

    @Override
    public boolean get(Long homeId, String devId) {
        // check parameter
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return false;
        }

        // judge whether special sub dev stored specific settings
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return false;
        }

        String gwId = null;
        boolean fallbackDisplay = false;
        // A Wi-Fi infrared device is its own gateway, while a sub device is looked up under its
        // parent; any other device has no setting and reads as hidden.
        if (deviceBean.isInfraredWifi()) {
            L.d(TAG, "isInfraredWifi.");
            gwId = deviceBean.getDevId();
        } else if (deviceBean.isInfraredSubDev()) {
            L.d(TAG, "isInfraredSubDev.");
            gwId = deviceBean.getParentDevId();
            if (TextUtils.isEmpty(gwId)) { // fault compatibility
                gwId = devId;
            }
        } else {
            L.w(TAG, "Not Infrared Dev.");
            return false;
        }
        L.d(TAG, "gwId: " + gwId + ", devId: " + devId);

        // The fallback stays false unless the device plugin finds the gateway bean and its product
        // says sub devices show in the list by default.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getSyteNoDeviceInstance().getDev(gwId);
            if (gwDeviceBean != null) {
                ProductBean gwProductBean = gwDeviceBean.getProductBean();
                if (gwProductBean != null
                        && gwProductBean.isInfraredSubDevDisplayInList()) {
                    // default in the list, when settings not found.
                    fallbackDisplay = true;
                }
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }
        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);

        // For home 12 the key is the prefix followed by 12, so each home has its own preference
        // entry.
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> settingsMap = getHomeSettingsMap(homeId, key);
        if (settingsMap != null) {
            Object object = settingsMap.get(gwId);
            // A stored entry overrides the fallback, so a saved false hides the device even when
            // the product default is to show it.
            return object == null ? fallbackDisplay : (boolean) object;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return fallbackDisplay;
        }
    }

    @Override
    public boolean remove(Long homeId, String gwId) {
        // check parameter
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "remove illegal params, gwId: " + gwId);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> settingsMap = getHomeSettingsMap(homeId, key);

        if (settingsMap != null) {
            Object oldShown = settingsMap.remove(gwId);
            L.d(TAG, "gwId: " + gwId + " old settings-{" + oldShown + "} removed.");
            // Preferences are rewritten only when an entry really existed, and only then does the
            // caller get true, which decides whether listeners are notified.
            if (oldShown != null) {
                PreferencesUtil.set(key, JSON.toJSONString(settingsMap));
                return true;
            } else {
                L.w(TAG, "gwId: " + gwId + " doesn't have settings to remove.");
                return false;
            }
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return false;
        }
    }

    @Override
    public boolean update(Long homeId, String gwId, Boolean shown) {
        // check parameter
        if (TextUtils.isEmpty(gwId) || shown == null) {
            L.w(TAG, "update illegal params, gwId: " + gwId + ", shown: " + shown);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> settingsMap = getHomeSettingsMap(homeId, key);
        if (settingsMap != null) {
            settingsMap.put(gwId, shown);
            // The whole map is serialized each time, so storage matches the cached map after every
            // successful update.
            PreferencesUtil.set(key, JSON.toJSONString(settingsMap));
            return true;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return false;
        }
    }

    private LinkedHashMap<String, Object> getHomeSettingsMap(Long homeId, String key) {
        LinkedHashMap<String, Object> settingsMap = null;

        // by home id
        if (mSettingsInMemory.containsKey(homeId)) {
            settingsMap = mSettingsInMemory.get(homeId);
        }

        // On a cache miss preferences are read; an empty or missing string starts a fresh empty
        // map, which is cached but not saved until the first update.
        if (settingsMap == null) {
            String subDevShownSettings = PreferencesUtil.getString(key, "");
            if (!TextUtils.isEmpty(subDevShownSettings)) {
                settingsMap = JSON.parseObject(subDevShownSettings,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
            } else {
                settingsMap = new LinkedHashMap<>();
            }
            // A null parse result is not cached, so the next call parses again and callers report
            // it as a failure.
            if (settingsMap != null) {
                mSettingsInMemory.put(homeId, settingsMap);
            }
        }

        return settingsMap;
    }

    @Override
    public void clearMemCache(){
        // Only the memory cache is emptied; stored settings are read again on the next access.
        mSettingsInMemory.clear();
    }
}
