/*
 * Stand-in for the device-cloud SDK: the answer to a region lookup.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region region);

    void onError(String code, String error);
}
