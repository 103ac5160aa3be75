/*
 * Pairs a service key with its app domain; nothing here checks either value.
 */
package com.tuya.smart.sim.api.bean;

/**
 * One value-added service's domain (key "ipc": the camera store, which also sells card data).
 */
public class ValueAddedUrlBean {
    private String key;
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
