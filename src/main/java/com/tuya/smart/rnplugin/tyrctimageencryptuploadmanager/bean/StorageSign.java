/*
 * A plain holder for a url and a header map. headers starts as an empty HashMap, so getHeaders
 * returns null only if setHeaders was given null.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the cloud lets a file be put: the signed address and the headers to send with it (among
 * them the file's cloudKey and the localKey it is encrypted with).
 */
public class StorageSign {
    private String url;
    private Map<String, Object> headers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }
}
