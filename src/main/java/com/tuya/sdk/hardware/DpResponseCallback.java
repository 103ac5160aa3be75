package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;

/**
 * Result of parsing a status frame: dps, a data report without dps, or an error.
 */
public interface DpResponseCallback {
    void onSuccess(HDpResponse dpResponse);

    void onError(String code, String error);

    void onDataReceived(String devId, int dataType, JSONObject dataObj);
}
