/*
 * A two-field holder built from the hybrid URL list response: key names the service and appDomain
 * is its web domain.
 */
package com.tuya.smart.camera.base.bean;

/** A value-added service's web domain, by its key ("ipc" is cloud storage). */
public class CloudUrlBean {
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
