/*
 * Stand-in for the device-cloud SDK: hears each device a lightning search finds.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;

public interface ITuyaLightningSearchListener {
    void onSearchResponse(LightningSearchBean bean);
}
