/*
 * One map from device id to HgwBean, shared by the whole process and reached through getInstance.
 * A later put for the same id replaces the earlier bean.
 */
package com.tuya.sdk.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local gateway info of each device, by device id.
 */
public class HgwBeanCache {
    private static final HgwBeanCache INSTANCE = new HgwBeanCache();
    /**
     * ConcurrentHashMap throws on null keys or values, so every method checks first. For a null
     * id, get is a miss; for a null id or bean, put and remove do nothing.
     */
    private final Map<String, HgwBean> cache = new ConcurrentHashMap<>();

    public static HgwBeanCache getInstance() {
        return INSTANCE;
    }

    public HgwBean get(String devId) {
        return devId == null ? null : cache.get(devId);
    }

    public void put(String devId, HgwBean hgwBean) {
        if (devId != null && hgwBean != null) {
            cache.put(devId, hgwBean);
        }
    }

    public void remove(String devId) {
        if (devId != null) {
            cache.remove(devId);
        }
    }
}
