/*
 * Stand-in for the device-cloud SDK: lightning search and pairing, where devices already paired
 * (devList) look for new ones near them.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;

import java.util.List;

public interface ITuyaLightningActivator {
    void startSearch(List<String> devList, long serverTimeout, long clientTimeout, ITuyaLightningSearchListener listener);

    void stopSearch();

    void startActive(TuyaLightningDevActivatorBuilder builder);

    void stopActive();

    void cancel(List<LightningSearchBean> beans);
}
