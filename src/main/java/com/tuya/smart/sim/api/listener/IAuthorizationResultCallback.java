/*
 * Receives either a RealNameAuthBean on success or an error code and message; it answers
 * IIotCardLogic.checkRealNameAuthStatus.
 */
package com.tuya.smart.sim.api.listener;

import com.tuya.smart.sim.api.bean.RealNameAuthBean;

/**
 * The answer to a real-name check of a device's IoT card.
 */
public interface IAuthorizationResultCallback {
    void onSuccess(RealNameAuthBean realNameAuthBean);

    void onError(String errorCode, String errorMessage);
}
