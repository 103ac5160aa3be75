/*
 * Stand-in for the device cloud's firmware and device-info side: the firmware each device runs,
 * the firmware offered for each product, upgrades in progress, auto-upgrade switches, and the
 * device and group names and icons set from the device info pages. Kept in memory for the life of
 * the process; the cloud APIs that the device bundles call are answered from it, and so are the
 * settings pages' questions about a device (its Wi-Fi signal's border, cloud timers, offline
 * reminder, rating, its camera product's config, a camera's AP mode support) and the offline reminder
 * that each device's settings switch. It also keeps the Wi-Fi signal of each device on
 * a Wi-Fi network, which the device reports (TuyaDevicePluginStandIn) and its info tells.
 */
package com.tuya.smart.home.sdk.standin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCloud {
    public static final String CODE_DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    /** upgradeStatus values: nothing to do, an upgrade offered, an upgrade running. */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OFFERED = 1;
    public static final int STATUS_UPGRADING = 2;

    /** Firmware offered for a product, by firmware type. */
    private static final Map<String, Map<Integer, UpgradeInfoBean>> OFFERS = new ConcurrentHashMap<>();
    /**
     * Firmware a device runs, by firmware type: each channel of its kind (else type 0) starts as
     * the device's own version.
     */
    private static final Map<String, Map<Integer, String>> INSTALLED = new ConcurrentHashMap<>();
    /** Progress of running upgrades, by device and firmware type. */
    private static final Map<String, Map<Integer, Integer>> PROGRESS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> AUTO_UPGRADE = new ConcurrentHashMap<>();
    /** Whether each device's offline reminder is on (off until switched), by device id. */
    private static final Map<String, Boolean> OFFLINE_REMINDERS = new ConcurrentHashMap<>();
    /** The icon each device had before one was set for it: what a reset goes back to. */
    private static final Map<String, String> DEFAULT_ICONS = new ConcurrentHashMap<>();
    /** The properties (code to value) a panel saved for each device, or ("group " + id) group. */
    static final Map<String, Map<String, Object>> PROPERTIES = new ConcurrentHashMap<>();
    /** The Wi-Fi signal (dBm) of each device that joined a Wi-Fi network, by device id. */
    private static final Map<String, Integer> SIGNALS = new ConcurrentHashMap<>();
    /**
     * The Wi-Fi signal (dBm) of a device that joined a network the phone wasn't on with a valid
     * reading: these devices are stand-ins with no radio, so they take this plain nominal value.
     */
    static final int NOMINAL_SIGNAL = -50;

    /** Offers a firmware version of one type for every device of the product. */
    public static void offer(String productId, int type, String version, String desc, int upgradeType) {
        UpgradeInfoBean bean = new UpgradeInfoBean();
        bean.setType(type);
        bean.setTypeDesc(typeDesc(type));
        bean.setVersion(version);
        bean.setDesc(desc);
        bean.setUpgradeType(upgradeType);
        bean.setCanUpgrade(true);
        OFFERS.computeIfAbsent(productId, k -> new ConcurrentHashMap<>()).put(type, bean);
    }

    private static String typeDesc(int type) {
        return type == 0 ? "Main module" : "Module " + type;
    }

    /** Takes back the firmware of one type offered for the product. */
    public static void withdraw(String productId, int type) {
        OFFERS.getOrDefault(productId, new HashMap<>()).remove(type);
    }

    public static DeviceBean device(String devId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        DeviceBean device = plugin == null || devId == null ? null : plugin.getSyteNoDeviceInstance().getDev(devId);
        if (device == null) {
            throw new CloudApi.Failure(CODE_DEVICE_NOT_EXIST, "no device " + devId);
        }
        return device;
    }

    private static Map<Integer, String> installed(DeviceBean device) {
        return INSTALLED.computeIfAbsent(device.getDevId(), k -> {
            Map<Integer, String> versions = new ConcurrentHashMap<>();
            if (device.getVerSw() != null) {
                for (int type : ActivatorCloud.INSTANCE.channelsOf(device.getProductId()).keySet()) {
                    versions.put(type, device.getVerSw());
                }
                versions.putIfAbsent(0, device.getVerSw());
            }
            return versions;
        });
    }

    /**
     * The firmware channels of the device, each with the version it runs, and what it may upgrade
     * to where an upgrade is offered.
     */
    public static List<UpgradeInfoBean> upgradeInfo(String devId) {
        DeviceBean device = device(devId);
        Map<Integer, String> installed = installed(device);
        Map<Integer, Integer> running = PROGRESS.getOrDefault(devId, new HashMap<>());
        List<UpgradeInfoBean> list = new ArrayList<>();
        Map<Integer, UpgradeInfoBean> offers = OFFERS.getOrDefault(String.valueOf(device.getProductId()), new HashMap<>());
        java.util.Set<Integer> channels = new java.util.TreeSet<>(installed.keySet());
        channels.addAll(offers.keySet());
        for (int type : channels) {
            UpgradeInfoBean info = offers.containsKey(type) ? copy(offers.get(type)) : new UpgradeInfoBean();
            String current = installed.get(type);
            info.setCurrentVersion(current);
            if (!offers.containsKey(type)) {
                info.setType(type);
                info.setTypeDesc(typeDesc(type));
                info.setVersion(current);
                info.setCanUpgrade(false);
                info.setUpgradeStatus(STATUS_NONE);
            } else if (running.containsKey(type)) {
                info.setUpgradeStatus(STATUS_UPGRADING);
            } else if (current == null || compare(info.getVersion(), current) > 0) {
                info.setUpgradeStatus(STATUS_OFFERED);
            } else {
                info.setUpgradeStatus(STATUS_NONE);
                info.setVersion(current);
            }
            list.add(info);
        }
        return list;
    }

    /** Starts the upgrade of every offered channel; returns the channels started. */
    public static List<Integer> startUpgrade(String devId) {
        List<Integer> started = new ArrayList<>();
        for (UpgradeInfoBean info : upgradeInfo(devId)) {
            if (info.getUpgradeStatus() == STATUS_OFFERED) {
                PROGRESS.computeIfAbsent(devId, k -> new ConcurrentHashMap<>()).put(info.getType(), 0);
                started.add(info.getType());
            }
        }
        return started;
    }

    public static void setProgress(String devId, int type, int progress) {
        Map<Integer, Integer> running = PROGRESS.get(devId);
        if (running != null && running.containsKey(type)) {
            running.put(type, progress);
        }
    }

    /** Ends a running upgrade; a finished one installs the offered version. */
    public static void finishUpgrade(String devId, int type, boolean installed) {
        Map<Integer, Integer> running = PROGRESS.get(devId);
        if (running == null || running.remove(type) == null) {
            return;
        }
        if (installed) {
            DeviceBean device = device(devId);
            UpgradeInfoBean offer = OFFERS.getOrDefault(String.valueOf(device.getProductId()), new HashMap<>()).get(type);
            if (offer != null) {
                installed(device).put(type, offer.getVersion());
                if (type == 0) {
                    device.setVerSw(offer.getVersion());
                }
            }
        }
    }

    /** {upgradeStatus, progress} of one channel. */
    public static Map<String, Object> progress(String devId, int type) {
        device(devId);
        Map<String, Object> answer = new HashMap<>();
        Integer progress = PROGRESS.getOrDefault(devId, new HashMap<>()).get(type);
        answer.put("upgradeStatus", progress == null ? STATUS_NONE : STATUS_UPGRADING);
        answer.put("progress", progress == null ? 0 : progress);
        return answer;
    }

    public static int autoUpgrade(String devId) {
        device(devId);
        return AUTO_UPGRADE.getOrDefault(devId, 0);
    }

    public static void setAutoUpgrade(String devId, int state) {
        device(devId);
        AUTO_UPGRADE.put(devId, state);
    }

    private static UpgradeInfoBean copy(UpgradeInfoBean from) {
        UpgradeInfoBean to = new UpgradeInfoBean();
        to.setType(from.getType());
        to.setTypeDesc(from.getTypeDesc());
        to.setVersion(from.getVersion());
        to.setDesc(from.getDesc());
        to.setUpgradeType(from.getUpgradeType());
        to.setCanUpgrade(from.getCanUpgrade());
        return to;
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Renames the device and/or sets its icon (a stored file's key or a URL). */
    public static boolean updateDevice(String devId, String name, String icon) {
        DeviceBean device = device(devId);
        if (name != null) {
            device.setName(name);
        }
        if (icon != null) {
            DEFAULT_ICONS.putIfAbsent(devId, String.valueOf(device.getIconUrl()));
            device.setIconUrl(icon);
        }
        return true;
    }

    public static boolean isDefaultIcon(String devId) {
        device(devId);
        return !DEFAULT_ICONS.containsKey(devId);
    }

    /** Puts the device's first icon back; returns it. */
    public static String resetIcon(String devId) {
        DeviceBean device = device(devId);
        String icon = DEFAULT_ICONS.remove(devId);
        if (icon != null) {
            device.setIconUrl(icon);
        }
        return device.getIconUrl();
    }

    /**
     * A device joins the Wi-Fi network ssid beside the phone that pairs it: where the phone is on
     * that network with a valid reading (Android's -127 is none), the device keeps the phone's
     * signal, else the nominal one.
     */
    static void keepSignal(String devId, String ssid) {
        WifiManager wifi = TuyaHomeSdk.getApplication() == null ? null
                : (WifiManager) TuyaHomeSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo phone = wifi == null ? null : wifi.getConnectionInfo();
        boolean beside = phone != null && ssid.equals(String.valueOf(phone.getSSID()).replace("\"", ""))
                && phone.getRssi() > -127 && phone.getRssi() < 0;
        SIGNALS.put(devId, beside ? phone.getRssi() : NOMINAL_SIGNAL);
    }

    /** The Wi-Fi signal (dBm) the device reports; null for one on no Wi-Fi network. */
    public static Integer wifiSignal(String devId) {
        return ActivatorCloud.INSTANCE.networkOf(devId) == null ? null : SIGNALS.get(devId);
    }

    static void register() {
        CloudApi.register("tuya.m.device.info.get", params -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("defaultIcon", isDefaultIcon((String) params.getPostData().get("devId")));
            return answer;
        });
        // a device's facts for its information page; the stand-in's devices have no IP address to
        // tell, and one on a Wi-Fi network tells the signal it last reported
        CloudApi.register("tuya.m.device.get", params -> {
            DeviceBean device = device((String) params.getPostData().get("devId"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("mac", device.getMac());
            Map<String, Object> meta = device.getMeta();
            Integer signal = wifiSignal(device.getDevId());
            if (signal != null) {
                meta = meta == null ? new HashMap<>() : new HashMap<>(meta);
                meta.put("netStrength", signal);
            }
            answer.put("meta", meta);
            return answer;
        });
        CloudApi.register("tuya.m.device.icon.reset", params -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("newIcon", resetIcon((String) params.getPostData().get("devId")));
            return answer;
        });
        CloudApi.register("tuya.m.device.update", params -> updateDevice((String) params.getPostData().get("devId"),
                (String) params.getPostData().get("name"), (String) params.getPostData().get("icon")));
        CloudApi.register("tuya.m.device.upgrade.info", params ->
                upgradeInfo((String) params.getPostData().get("devId")));
        CloudApi.register("tuya.m.device.upgrade.process.info", params ->
                progress((String) params.getPostData().get("devId"), ((Number) params.getPostData().get("type")).intValue()));
        // this cloud asks for no signal check before an upgrade
        CloudApi.register("tuya.m.device.upgrade.rssi.info.query", params -> {
            device((String) params.getPostData().get("devId"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("supported", false);
            return answer;
        });
        CloudApi.register("tuya.m.device.rssi.info.query", params -> deviceAnswer(params, "devId", "value", WEAK_SIGNAL));
        // the cloud keeps timers for any of its devices (TuyaTimerPluginStandIn), a camera's alarm
        // schedule too
        CloudApi.register("tuya.m.ipc.cloud.timer.status", params -> deviceAnswer(params, "devId", "businessResult", true));
        // the offline reminder: offered for the catalogue's Wi-Fi kinds, on or off as its switch was set
        CloudApi.register("tuya.m.linkage.dynamic.configuration", params -> deviceAnswer(params, "entityId", "offlineReminder",
                ActivatorCloud.INSTANCE.onWifi(device((String) params.getPostData().get("entityId")).getProductId())));
        CloudApi.register("tuya.m.linkage.quick.function.list", params -> {
            List<Map<String, Object>> functions = new ArrayList<>();
            functions.add(deviceAnswer(params, "devId", "enabled",
                    OFFLINE_REMINDERS.getOrDefault((String) params.getPostData().get("devId"), false)));
            return functions;
        });
        CloudApi.register("tuya.m.linkage.quick.function.switch", params -> {
            device((String) params.getPostData().get("devId"));
            OFFLINE_REMINDERS.put((String) params.getPostData().get("devId"), (Boolean) params.getPostData().get("enable"));
            return true;
        });
        CloudApi.register("tuya.m.client.conf.get", params -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("offlineSwitchRemind", "You will be notified when the device stays offline.");
            // the home page's cameras entrance: on, for a home with two cameras or more
            answer.put("ipcSwitch", true);
            answer.put("ipcThreshold", 2);
            return answer;
        });
        // nor does it take ratings of a device's product
        CloudApi.register("tuya.m.app.dev.config.get", params -> deviceAnswer(params, "devId", "isSupportEvaluate", 0));
        CloudApi.register("tuya.m.ipc.product.config.list", params -> productConfigs(params.getPostData().get("productIds")));
        // a camera supports AP mode when its product has the AP mode DP
        CloudApi.register("tuya.m.ipc.ap.status", params -> {
            DeviceBean device = device((String) params.getPostData().get("devId"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("businessResult", device.getSchemaMap() != null && device.getSchemaMap().values().stream()
                    .anyMatch(schema -> "ipc_ap_mode".equals(schema.getCode())));
            return answer;
        });
        // a device's (bizType 1: a group's) properties, as its panel saved them
        CloudApi.register("s.m.dev.property.save", params -> {
            properties(params).put(String.valueOf(params.getPostData().get("code")), params.getPostData().get("value"));
            return true;
        });
        CloudApi.register("s.m.dev.property.get", params -> new HashMap<>(properties(params)));
    }

    private static Map<String, Object> properties(com.tuya.smart.android.network.TuyaApiParams params) {
        String devId = String.valueOf(params.getPostData().get("devId"));
        boolean group = Integer.valueOf(1).equals(params.getPostData().get("bizType"));
        if (!group) {
            device(devId);
        }
        return PROPERTIES.computeIfAbsent(group ? "group " + devId : devId, id -> new HashMap<>());
    }

    /** The Wi-Fi signal (dBm) at or below which this cloud counts a device's signal as weak. */
    public static final int WEAK_SIGNAL = -70;

    /** {key: value} about the device named by the request's devIdKey; a Failure for an unknown one. */
    private static Map<String, Object> deviceAnswer(com.tuya.smart.android.network.TuyaApiParams params, String devIdKey, String key, Object value) {
        device((String) params.getPostData().get(devIdKey));
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }

    /**
     * The config of each asked product (a JSON array of ids) that the cloud knows; no product here
     * has config metas (no 4G camera, whose metas name where its data traffic is renewed).
     */
    private static List<Map<String, Object>> productConfigs(Object productIds) {
        List<Map<String, Object>> configs = new ArrayList<>();
        for (String productId : com.alibaba.fastjson.JSON.parseArray(String.valueOf(productIds), String.class)) {
            if (productId != null && PanelCloud.PRODUCTS.containsKey(productId)) {
                Map<String, Object> config = new HashMap<>();
                config.put("productId", productId);
                configs.add(config);
            }
        }
        return configs;
    }
}
