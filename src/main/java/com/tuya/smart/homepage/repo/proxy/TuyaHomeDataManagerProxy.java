/*
 * Looks up ITuyaHomePlugin through PluginManager on each getRealSubject call and returns that
 * plugin's data manager, or null when no plugin is registered.
 */
package com.tuya.smart.homepage.repo.proxy;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

/**
 * TuyaHomeDataManagerProxy 设备列表管理的代理类
 */
public class TuyaHomeDataManagerProxy implements IProxy<ITuyaHomeDataManager> {

    @Override
    public ITuyaHomeDataManager getRealSubject() {
        ITuyaHomePlugin tuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
        if (tuyaHomePlugin != null) {
            return tuyaHomePlugin.getDataInstance();
        }
        return null;
    }
}
