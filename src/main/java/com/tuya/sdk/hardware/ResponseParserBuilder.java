/*
 * Turns one raw status frame from a device into exactly one kind of callback, or none at all. The
 * setters only store fields and build returns this, so all the work happens in execute: optional
 * decryption, a JSON parse, then routing by content. A frame with dps becomes an HDpResponse whose
 * numeric dp entries are filtered through the checker before onSuccess. A frame with only a
 * dataType goes to onDataReceived with its whole JSON. Anything else ends in error 11006.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;

import java.util.Iterator;
import java.util.Map;

/**
 * Parses a status frame: AES-decrypted with the local key for protocol 3.3 (below 3.4), plain JSON
 * otherwise. A body with dps reports the dps whose values the checker calls new; a body with a
 * dataType and no dps is a data report.
 */
public class ResponseParserBuilder {
    private byte[] data;
    private String devId;
    private String version;
    private String localKey;
    private DpValueChecker valueChecker;

    public ResponseParserBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public ResponseParserBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public ResponseParserBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public ResponseParserBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public ResponseParserBuilder setValueChecker(DpValueChecker valueChecker) {
        this.valueChecker = valueChecker;
        return this;
    }

    public ResponseParserBuilder build() {
        return this;
    }

    public void execute(DpResponseCallback callback) {
        byte[] body = data;
        // With data null nothing is decrypted, and execute reports 11006 below. The version
        // comparison itself is left to TuyaUtil.checkHgwVersion.
        if (body != null && !TuyaUtil.checkHgwVersion(version, 3.4f) && TuyaUtil.checkHgwVersion(version, 3.3f)) {
            body = TuyaNetworkApi.parseAesData(body, localKey);
        }
        JSONObject json = null;
        try {
            // new String uses the platform default charset. Any parse exception is turned into
            // null, so malformed text and a missing body share the same 11006 error.
            json = body == null ? null : JSON.parseObject(new String(body));
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            callback.onError("11006", "status frame can't be parsed");
            return;
        }
        // getJSONObject yields null only when dps is absent or not an object. A present but empty
        // dps such as {} still takes the HDpResponse path below.
        JSONObject dps = json.getJSONObject("dps");
        if (dps == null) {
            if (json.containsKey("dataType")) {
                callback.onDataReceived(devId, json.getIntValue("dataType"), json);
            } else {
                callback.onError("11006", "status frame has no dps");
            }
            return;
        }
        // The whole frame is mapped onto HDpResponse. The loop below removes entries through the
        // iterator of the map getDps returns, so the response passed to onSuccess carries only the
        // kept dps.
        HDpResponse response = json.toJavaObject(HDpResponse.class);
        if (valueChecker != null) {
            Iterator<Map.Entry<String, Object>> it = response.getDps().entrySet().iterator();
            while (it.hasNext()) {
                String dpId = it.next().getKey();
                // Only purely numeric dp ids are asked about, and all other keys stay. For
                // example, with dps {"1":true,"2":5,"a":0} and a checker that reports only dp 2 as
                // updated, dp 1 is removed while 2 and a remain.
                if (dpId.matches("\\d+") && !valueChecker.isDataUpdated(devId, Integer.parseInt(dpId))) {
                    it.remove();
                }
            }
        }
        // When dps was empty, or every entry was filtered out, no callback is made at all: neither
        // success nor error.
        if (!response.getDps().isEmpty()) {
            callback.onSuccess(response);
        }
    }
}
