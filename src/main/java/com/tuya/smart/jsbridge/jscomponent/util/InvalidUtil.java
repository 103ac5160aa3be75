/*
 * Builds failure replies for bridge calls. It marks the given response as failed with an error
 * code, converts it with fastjson, and either completes the handler or sends the result as
 * progress data.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class InvalidUtil {
    public static void invalidate(ErrorResponseData responseData, int errorCode, CompletionHandler<Object> handler, boolean isComplete) {
        responseData.setSuccess(false);
        responseData.setErrorCode(errorCode);
        if (isComplete) {
            handler.complete(JSON.toJSON(responseData));
        } else {
            handler.setProgressData(JSON.toJSON(responseData));
        }
    }

    /**
     * Defaults to completing the call rather than sending progress.
     */
    public static void invalidate(ErrorResponseData responseData, int errorCode, CompletionHandler<Object> handler) {
        invalidate(responseData, errorCode, handler, true);
    }

    public static void invalidate(ErrorResponseData responseData, int errorCode, String errorMsg, CompletionHandler<Object> handler) {
        // Set before delegating so the message is part of the serialized object.
        responseData.setErrorMsg(errorMsg);
        invalidate(responseData, errorCode, handler);
    }
}
