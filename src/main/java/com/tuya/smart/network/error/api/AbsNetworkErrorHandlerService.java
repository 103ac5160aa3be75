/*
 * Service contract for error tips keyed by a cloud error code, with an optional message; the
 * lookup method returns the text for a code instead of displaying it.
 */
package com.tuya.smart.network.error.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Tells the user about a cloud error, by its code and message.
 */
public abstract class AbsNetworkErrorHandlerService extends MicroService {
    public abstract boolean showErrorTip(Context context, String errorCode);

    public abstract boolean showErrorTip(Context context, String errorCode, String errorMsg);

    public abstract String getErrorMessageByCode(Context context, String errorCode);
}
