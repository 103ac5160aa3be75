/*
 * Stand-in for the device-cloud SDK: a cloud API request, as the app's own calls build it.
 */
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

public class ApiParams extends TuyaApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    /** A request about a country (the in-memory cloud answers every country alike). */
    public ApiParams(String apiName, String apiVersion, String countryCode) {
        super(apiName, apiVersion, countryCode);
    }
}
