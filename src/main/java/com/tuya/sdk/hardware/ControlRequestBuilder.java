package com.tuya.sdk.hardware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;

import java.util.Map;

/**
 * Builds the frame of a local dp command: a JSON body with the device id, the dps and the time,
 * AES-encrypted with the local key for protocol 3.3 (below 3.4), plain JSON otherwise.
 */
public class ControlRequestBuilder {
    private Map<String, Object> data;
    private String devId;
    private int frameType;
    private int protocol;
    private String localKey;
    private String lpv;
    private long t;
    private String o;
    private String s;

    public ControlRequestBuilder setData(Map<String, Object> data) {
        this.data = data;
        return this;
    }

    public ControlRequestBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public ControlRequestBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public ControlRequestBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public ControlRequestBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public ControlRequestBuilder setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public ControlRequestBuilder setT(long t) {
        this.t = t;
        return this;
    }

    public ControlRequestBuilder setO(String o) {
        this.o = o;
        return this;
    }

    public ControlRequestBuilder setS(String s) {
        this.s = s;
        return this;
    }

    public ControlRequestBuilder build() {
        return this;
    }

    public void execute(RequestCallback<HRequest> callback) {
        if (TextUtils.isEmpty(devId) || data == null) {
            callback.onError("11001", "devId or data is empty");
            return;
        }
        JSONObject body = new JSONObject(true);
        body.put("devId", devId);
        body.put("protocol", protocol);
        body.put("dps", data);
        body.put("t", t == 0 ? System.currentTimeMillis() / 1000 : t);
        if (o != null) {
            body.put("o", o);
        }
        if (s != null) {
            body.put("s", s);
        }
        String json = JSONObject.toJSONString(body, SerializerFeature.WriteMapNullValue);
        byte[] payload;
        if (!TuyaUtil.checkHgwVersion(lpv, 3.4f) && TuyaUtil.checkHgwVersion(lpv, 3.3f)) {
            if (TextUtils.isEmpty(localKey)) {
                callback.onError("11002", "local key is empty");
                return;
            }
            payload = TuyaNetworkApi.encryptAesData(json, localKey);
        } else {
            payload = json.getBytes();
        }
        callback.onSuccess(new HRequest(devId, frameType, payload));
    }
}
