package com.tuya.smart.interior.hardware;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in for the device-cloud SDK's local dp report listener (outside code).
 */
public interface ILocalDpMessageRespListener {
    String getLpv(String devId);

    String getLocalKey(String devId);

    boolean isDataUpdated(String devId, int nCid, int status);

    boolean isDataUpdated(String devId, int dpId);

    void onLocalDpReceivedSuccess(String devId, Map<String, Object> dps, long t);

    void onLocalDpSubDeviceReceivedSuccess(String devId, String cid, int ctype, Map<String, Object> dps, long t);

    void onLocalDpZigbeeGroupReceivedSuccess(String devId, String mbId, Map<String, Object> dps);

    void onLocalDpReceivedError(String devId, String code, String error);

    void onLocalDataReceived(String devId, int dataType, JSONObject dataObj);
}
