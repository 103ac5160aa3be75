/*
 * Stand-in for the device-cloud SDK: a device listener that takes DP reports with their times and
 * source; a plain report reaches it as a DpsInfoBean stamped now (source 0: this app's own echo).
 */
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.HashMap;
import java.util.Map;

public interface IExtDevListener extends IDevListener {
    void onDpUpdate(String devId, DpsInfoBean dpsInfoBean);

    @Override
    default void onDpUpdate(String devId, String dpStr) {
        DpsInfoBean info = new DpsInfoBean();
        info.setDps(dpStr);
        Map<String, Long> times = new HashMap<>();
        long now = System.currentTimeMillis();
        for (String dpId : JSON.parseObject(dpStr).keySet()) {
            times.put(dpId, now);
        }
        info.setDpsTime(times);
        onDpUpdate(devId, info);
    }

    @Override
    default void onRemoved(String devId) {
    }

    @Override
    default void onStatusChanged(String devId, boolean online) {
    }

    @Override
    default void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    default void onDevInfoUpdate(String devId) {
    }
}
