/*
 * Generic over the cached client data T and its listener type L, so one service can treat devices
 * and groups alike: build the parse bean once, refresh it from new data, and key it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;

/**
 * What the device service needs to know about one kind of client (devices or groups): its key,
 * its parsed data points, its status manager and its listeners.
 */
public interface IClientTool<T, L> {
    ClientParseBean generateDeviceParseBean(T dataCache);

    /**
     * Refreshes the given bean in place instead of building a new one.
     */
    void updateClientParseBean(IClientParseBean clientParseBean, T dataCache);

    String generateKey(T dataCache);

    OperateAndStatusManager generateManager(T dataCache);

    void registerClientStatusListener(L listener);

    void unregisterClientStatusListener(L listener);
}
