/*
 * Holds device info as a meta map, an extension-property map and directly set uuid, mac and ip
 * strings. The Object-returning getters prefer a non-empty direct field and otherwise fall back to
 * the matching key in extProperties. They return null when neither source is available. Device id,
 * network name and signal strength come only from extProperties.
 */
package com.tuya.device.base.info.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DevInfoBean {
    /**
     * Keys that the fallback getters look up in extProperties.
     */
    private final static String S_DEVID = "devId";
    private final static String S_DEV_UUID = "uuid";
    private final static String S_DEV_NET_NAME = "netName";
    private final static String S_DEV_STRENGTH = "netStrength";
    private final static String S_MAC = "mac";
    private final static String S_DEV_IP = "ip";
    private Map<String, Object> meta;
    private HashMap<String, Object> extProperties;
    private String uuid;
    private String mac;
    private String ip;

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * A null or empty uuid field counts as unset, so the map entry is used instead; if
     * extProperties is also null the result is null.
     */
    public Object getUuid() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else if (null != extProperties) {
            return extProperties.get(S_DEV_UUID);
        }
        return null;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public HashMap<String, Object> getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(HashMap<String, Object> extProperties) {
        this.extProperties = extProperties;
    }


    /**
     * There is no direct devId field, so the result comes only from extProperties.
     */
    public Object getDevId() {
        if (null != extProperties) {
            return extProperties.get(S_DEVID);
        }
        return null;
    }

    public Object getMac() {
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        } else if (null != extProperties) {
            return extProperties.get(S_MAC);
        }
        return null;
    }


    /**
     * Follows the same order as getUuid: the direct ip field first, then the ip key in
     * extProperties.
     */
    public Object getDevIp() {
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        } else if (null != extProperties) {
            return extProperties.get(S_DEV_IP);
        }
        return null;
    }

    public Object getDevNetName() {
        if (null != extProperties) {
            return extProperties.get(S_DEV_NET_NAME);
        }
        return null;
    }

    public Object getDevStrength() {
        if (null != extProperties) {
            return extProperties.get(S_DEV_STRENGTH);
        }
        return null;
    }

    /**
     * Returns only the directly set field, without the extProperties fallback that getDevIp
     * applies.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
