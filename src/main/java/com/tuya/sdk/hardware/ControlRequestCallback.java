/*
 * Carries one control request's context from AbstractHardwareManager.control through the send
 * step. When the request builds, its bytes are sent through the manager's control method wrapped
 * in a SendLogCallback, and the send is reported at once. Build errors go straight to the caller's
 * callback. Its fields are public so that SendLogCallback can read them.
 */
package com.tuya.sdk.hardware;

import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.hardware.TuyaLocalControlBean;
import com.tuya.smart.sdk.api.IResultCallback;

public class ControlRequestCallback implements RequestCallback<HRequest> {
    public final IResultCallback callback;
    public final String devId;
    public final int frameType;
    public final long startTime;
    public final TuyaLocalControlBean bean;
    public final AbstractHardwareManager manager;

    public ControlRequestCallback(AbstractHardwareManager manager,
                                  IResultCallback callback, String devId,
                                  int frameType, long startTime, TuyaLocalControlBean bean) {
        this.manager = manager;
        this.callback = callback;
        this.devId = devId;
        this.frameType = frameType;
        this.startTime = startTime;
        this.bean = bean;
    }

    @Override
    public void onSuccess(HRequest result) {
        byte[] data = result.getData();
        // The payload is converted to a String only when debug logging is enabled.
        if (L.getLogStatus()) {
            L.d(AbstractHardwareManager.TAG, new String(data));
        }
        L.i(AbstractHardwareManager.TAG, "local control send");
        manager.control(devId, frameType, data, new SendLogCallback(this, data));
        // This is reported as soon as the send is issued, before its result is known.
        AbstractHardwareManager.dispatchSendLog(manager, devId, frameType, bean.getLpv());
    }

    /**
     * A failed build stops here: nothing is sent and nothing is logged.
     */
    @Override
    public void onError(String code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
