/*
 * Collects a device id, frame type and payload through chained setters, then hands them to the
 * callback as one HRequest. Because build returns this same object, the setters may come in any
 * order before execute, and a reused builder keeps its earlier values.
 */
package com.tuya.sdk.hardware;

import android.text.TextUtils;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;

/**
 * Builds a frame around an already encoded payload.
 */
public class NormalControlRequestBuilder {
    private byte[] data;
    private String devId;
    private int frameType;

    public NormalControlRequestBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public NormalControlRequestBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public NormalControlRequestBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public NormalControlRequestBuilder build() {
        return this;
    }

    public void execute(RequestCallback<HRequest> callback) {
        // An empty or null devId, or a null payload, fails with code 11001 and no HRequest is
        // made. A frameType that was never set goes out as 0.
        if (TextUtils.isEmpty(devId) || data == null) {
            callback.onError("11001", "devId or data is empty");
            return;
        }
        callback.onSuccess(new HRequest(devId, frameType, data));
    }
}
