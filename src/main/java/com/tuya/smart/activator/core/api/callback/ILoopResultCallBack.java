/*
 * A successful query delivers two lists at once, the activated devices and the refused ones; a
 * failed query gives only a code and a message.
 */
package com.tuya.smart.activator.core.api.callback;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Result of one query of the devices activated with a token.
 */
public interface ILoopResultCallBack {
    void onSuccessResult(List<DeviceBean> successList, List<TyDeviceActiveLimitBean> limitList);

    void onFailure(String errorCode, String errorMsg);
}
