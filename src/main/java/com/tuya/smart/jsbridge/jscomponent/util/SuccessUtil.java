/*
 * Builds success replies for bridge calls. It marks the response successful with the given data,
 * converts it with fastjson, and either completes the handler or sends the result as progress
 * data.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class SuccessUtil {

    public static void success(ResponseData responseData, Object data, CompletionHandler<Object> handler, boolean isComplete) {
        responseData.setSuccess(true);
        responseData.setData(data);
        if (isComplete) {
            handler.complete(JSON.toJSON(responseData));
        } else {
            handler.setProgressData(JSON.toJSON(responseData));
        }
    }
}
