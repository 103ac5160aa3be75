/*
 * A plain mutable pair whose fields start null. The setters store values unchecked, so readers
 * must expect null for either.
 */
package com.tuya.smart.rpc.bean;

/**
 * The domain the cloud names for one business key.
 */
public class AppDomainBean {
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
