/*
 * Stand-in for the device-cloud SDK (outside code): where and how to upload one file to the
 * cloud's storage, and the key it is kept under afterwards.
 */
package com.tuya.sdk.user.bean;

import java.util.HashMap;
import java.util.Map;

public class StorageSign {
    private String url;
    private Map<String, String> headers = new HashMap<>();
    private String endUri;
    private String cloudkey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }
}
