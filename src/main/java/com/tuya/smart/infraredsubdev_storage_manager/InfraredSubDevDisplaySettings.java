/*
 * Decides whether infrared devices are shown, keeping explicit per-gateway flags for each home as
 * a JSON map in preferences and caching the parsed maps in memory. Reads first map a device id to
 * the gateway id its flag is kept under, then use a stored flag if present or fall back to the
 * gateway product's display attribute. Writes and deletes go through getHomeSettingsMap, change
 * the cached map in place and rewrite the whole JSON under that home's key. Device update events
 * with mode 1 drop a device's flag, using the home id of the latest read.
 */
package com.tuya.smart.infraredsubdev_storage_manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.infraredsubdev_storage_api.IInfraredSubDevDisplaySettings;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfraredSubDevDisplaySettings implements IInfraredSubDevDisplaySettings, DeviceUpdateEvent {
    private static final String TAG = "InfraredSubDevDisplaySettings";

    /**
     * 管理红外子设备展示属性的持久化KEY
     */
    private static final String INFRARED_SUB_DEV_SHOWN_SETTINGS = "infrared_sub_device_display_settings_json";

    /**
     * 最近一次查询使用的Home id
     */
    private Long currentHomeId = 0L;


    private ITuyaDevicePlugin devicePlugin;

    /**
     * 管理家庭的设备是否展示缓存，&lt;家庭id,&lt;子设备id,开关状态&gt;&gt;
     */
    private final Map<Long, LinkedHashMap<String, Object>> mSettingsInMemory = new ConcurrentHashMap<>();

    /**
     * Registering here means the instance receives device update events as soon as it is built;
     * clearMemCache undoes this registration.
     */
    InfraredSubDevDisplaySettings() {
        TuyaBaseSdk.getEventBus().register(this);
    }

    /**
     * Returns false for an empty id, an unknown device or a non-infrared device, and true for any
     * device whose product capability is not 8192; otherwise it resolves a gateway id and looks up
     * its flag. Example: a first-generation infrared sub-device with parent P and an empty node id
     * reads P's entry, so after update(home, P, true) it returns true, and with no entry it
     * returns P's product display attribute.
     */
    @Override
    public boolean get(Long homeId, String devId) {
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return false;
        }
        // The event handler later uses this home for its removals.
        currentHomeId = homeId;
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (dev == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return false;
        }

        //capability 不为 8192 的设备直接展示
        if (dev.getProductBean() != null && dev.getProductBean().getCapability() != 8192) {
            return true;
        }
        String gwId;
        //如果此红外控制器是二代，那么他的parentID就是自己
        if (dev.isInfraredWifi()) {
            L.d(TAG, "isInfraredWifi.");
            gwId = dev.getDevId();
        } else {
            //如果是一代红外控制器，那么如果有parentId，就拿他的父亲不然就拿自己
            if (dev.getProductBean() != null && dev.getProductBean().hasInfrared()) {
                L.d(TAG, "has infrared ability.");
                gwId = dev.getParentDevId();
                // A resolved key takes priority over the parent id; if both are empty, the
                // device's own id is used.
                String realKey = findDevRealCachedKey(homeId, dev);
                if (!TextUtils.isEmpty(realKey)) {
                    gwId = realKey;
                }
                //防止parentId为空
                if (TextUtils.isEmpty(gwId)) {
                    gwId = devId;
                }
            } else {
                L.w(TAG, "Not Infrared Dev.");
                return false;
            }
        }
        L.d(TAG, "gwId: " + gwId + ", devId: " + devId);
        //根据找到的gwId找到是否应该展示,如果内存中不包含则降级从网关属性中获取
        boolean fallbackDisplay = false;
        // The fallback comes from the gateway's product attribute and stays false when the plugin,
        // the gateway device or its product bean is missing.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getSyteNoDeviceInstance().getDev(gwId);
            if (gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                fallbackDisplay = productBean != null && productBean.isInfraredSubDevDisplayInList();
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }
        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        // A stored entry wins over the fallback, so an explicit false hides a gateway whose
        // product attribute says to show it.
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (null != map) {
            Object shown = map.get(gwId);
            return shown == null ? fallbackDisplay : (boolean) shown;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return fallbackDisplay;
        }
    }

    /**
     * Returns the id the flag should be stored under, or null when the node id is empty or nothing
     * matches. Example: node id "A-v-2" gives parent node "A", and the first device in the home
     * whose node id equals "A" supplies the key. Without -v-, capability 8192 devices use their
     * parent id and all others use their own id.
     */
    private String findDevRealCachedKey(long homeId, DeviceBean dev) {
        //如果nodeID发现了-v-说明他是同一个网关的多个arm，更新devid
        if (TextUtils.isEmpty(dev.getNodeId())) {
            return null;
        }
        if (dev.getNodeId().contains("-v-")) {
            String parentNode = dev.getNodeId().split("-v-")[0];
            //获取这个家庭的所有设备
            List<DeviceBean> devList = BusinessInjectManager.getInstance().getRelationCacheByGid()
                    .getDeviceListByGid(homeId);
            if (TextUtils.isEmpty(parentNode) || devList == null || devList.isEmpty()) {
                return null;
            }
            for (DeviceBean deviceBean : devList) {
                //如果有拆分过且nodeID是一样的，那么更新缓存值
                if (TextUtils.equals(deviceBean.getNodeId(), parentNode)) {
                    L.d(TAG, "find the parent node: " + deviceBean.devId);
                    return deviceBean.getDevId();
                }
            }
        } else {
            //独立的子网关，直接用parentID
            if (dev.getProductBean() != null && dev.getProductBean().getCapability() == 8192) {
                return dev.getParentDevId();
            } else {
                //不是子网关，用自己的id就好了
                return dev.getDevId();
            }
        }
        return null;
    }

    /**
     * Returns true only when a non-null flag was removed and the map was persisted again; an
     * absent id returns false without touching storage, so the manager sends no removal event.
     */
    @Override
    public boolean remove(Long homeId, String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "remove illegal params, gwId: " + gwId);
            return false;
        }
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (null != map) {
            if (!map.containsKey(gwId)) {
                return false;
            }
            Object oldShown = map.remove(gwId);
            L.d(TAG, "gwId: " + gwId + " old settings-{" + oldShown + "} removed.");
            if (oldShown != null) {
                PreferencesUtil.set(key, JSON.toJSONString(map));
                return true;
            } else {
                L.w(TAG, "gwId: " + gwId + " doesn't have settings to remove.");
            }
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
        }
        return false;
    }

    /**
     * Rejects an empty gwId or a null shown; otherwise it puts the flag into the cached home map
     * and rewrites that whole map as JSON. Repeating the same value still returns true and still
     * triggers listeners.
     */
    @Override
    public boolean update(Long homeId, String gwId, Boolean shown) {
        if (TextUtils.isEmpty(gwId) || shown == null) {
            L.w(TAG, "update illegal params, gwId: " + gwId + ", shown: " + shown);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (null != map) {
            map.put(gwId, shown);
            PreferencesUtil.set(key, JSON.toJSONString(map));
            return true;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return false;
        }
    }

    /**
     * Performs the same lookup as get, but uses the given id directly as the gateway id, with no
     * capability or parent resolution; early failures return false.
     */
    @Override
    public Boolean getInfraredDevDisplaySettings(Long homeId, String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "get illegal params, devId: " + gwId);
            return false;
        }
        currentHomeId = homeId;
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(gwId);
        if (dev == null) {
            L.w(TAG, "devId: " + gwId + " can't found DeviceBean.");
            return false;
        }
        L.d(TAG, "gwId: " + gwId + ", devId: " + gwId);
        //根据找到的gwId找到是否应该展示,如果内存中不包含则降级从网关属性中获取
        boolean fallbackDisplay = false;
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getSyteNoDeviceInstance().getDev(gwId);
            if (gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                fallbackDisplay = productBean != null && productBean.isInfraredSubDevDisplayInList();
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }
        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (null != map) {
            Object shown = map.get(gwId);
            return shown == null ? fallbackDisplay : (boolean) shown;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return fallbackDisplay;
        }
    }

    /**
     * 返回homeId对应的settings
     *
     * @param key -持久化的key
     * @return 返回当前家庭的是否展示状态映射, 如果解析失败会返回null
     */
    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Object> getHomeSettingsMap(Long homeId, String key) {
        // Memory is checked first, then preferences. An empty stored string gives a new empty map
        // that is cached, so later writes for that home change the same instance. A map is cached
        // only when parsing produced one, so a null result is retried on the next call.
        LinkedHashMap<String, Object> map = null;
        //优先从内存中get
        if (mSettingsInMemory.containsKey(homeId)) {
            map = mSettingsInMemory.get(homeId);
        }

        //内存中不存在
        if (map == null) {
            //从持久化中get
            String languageDisplay = PreferencesUtil.getString(key, "");
            if (!TextUtils.isEmpty(languageDisplay)) {
                // The TypeReference keeps the LinkedHashMap type, so entries keep insertion order
                // and the Boolean cast in get can be applied to stored values.
                map = JSON.parseObject(languageDisplay, new TypeReference<LinkedHashMap<String, Object>>() {
                });
            } else {
                map = new LinkedHashMap<>();
            }
            //获取完内存后更新缓存
            if (map != null) {
                mSettingsInMemory.put(homeId, map);
            }
        }
        return map;
    }

    /**
     * Drops every cached map so the next read parses preferences again; it also unregisters from
     * the event bus, after which device update events no longer remove flags.
     */
    @Override
    public void clearMemCache() {
        mSettingsInMemory.clear();
        //注销监听
        TuyaBaseSdk.getEventBus().unregister(this);
    }

    /**
     * Only mode 1 triggers a removal, and it targets currentHomeId, which is 0 until a read has
     * run. Events for ids without a stored flag change nothing, and listeners are not notified
     * from here because remove is called on the store directly.
     */
    @Override
    public void onEventMainThread(DeviceUpdateEventModel event) {
        //mode 为 1 时删除该设备的展示设置
        if (event.mode == 1) {
            //使用最近一次查询的家庭ID
            //删除该缓存
            remove(currentHomeId, event.devId);
        }
    }

}
