/*
 * Stand-in for the device-cloud SDK: a cloud API request, as the SDK's own calls build it.
 */
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;

public class TuyaApiParams extends ApiParams {
    public TuyaApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
