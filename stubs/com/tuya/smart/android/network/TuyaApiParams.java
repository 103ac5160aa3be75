/*
 * Stand-in for the device-cloud SDK: one cloud API request (its name, version and post data);
 * the SDK's callers take it, and the plain ApiParams is one.
 */
package com.tuya.smart.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class TuyaApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;
    private boolean throwCache;
    private long gid;
    private boolean locationRequire;
    private String countryCode;
    private com.tuya.smart.android.network.bean.PanelParams panelParams;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /** A request about a country (the in-memory cloud answers every country alike). */
    public TuyaApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
        this.countryCode = countryCode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public boolean getSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    /** Whether the answer may not come from a cache (the in-memory cloud keeps none). */
    public boolean isThrowCache() {
        return throwCache;
    }

    public void setThrowCache(boolean throwCache) {
        this.throwCache = throwCache;
    }

    /** Whether the request carries the phone's location (this machine has none to send). */
    public void setLocationRequire(boolean locationRequire) {
        this.locationRequire = locationRequire;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    /** The open panel a request is made from. */
    public void setPanelParams(com.tuya.smart.android.network.bean.PanelParams panelParams) {
        this.panelParams = panelParams;
    }
}
