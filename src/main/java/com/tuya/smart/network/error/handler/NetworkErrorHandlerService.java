/*
 * Implements the error service by passing every call to the single NetworkErrorTipManager
 * instance, so all callers go through one manager and this class keeps no state.
 */
package com.tuya.smart.network.error.handler;

import android.content.Context;

import com.tuya.smart.network.error.api.AbsNetworkErrorHandlerService;

public class NetworkErrorHandlerService extends AbsNetworkErrorHandlerService {

    @Override
    public boolean showErrorTip(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode);
    }

    @Override
    public boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode, errorMsg);
    }

    @Override
    public String getErrorMessageByCode(Context context, String errorCode) {
        // The service's getErrorMessageByCode is answered by the manager's getErrorMessage, with
        // context and code passed on unchanged.
        return NetworkErrorTipManager.getInstance().getErrorMessage(context, errorCode);
    }
}
