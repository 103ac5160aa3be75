/*
 * Abstract home-detail callback with a two-argument success method that reports whether the data
 * came from the local cache. The one-argument success method from the SDK interface is deprecated
 * here and empty by default.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

/**
 * 获取详情的回调，拓展回调
 * 请升级使用onSuccess(HomeBean bean, boolean isLoadFromLocalCache)
 */
public abstract class ITuyaHomeResultCallbackEx implements ITuyaHomeResultCallback {
    public ITuyaHomeResultCallbackEx() {
    }

    @Deprecated
    @Override
    public void onSuccess(HomeBean bean) {
    }


    /**
     * 统一兼容，加载回调
     */
    public void onSuccessEx(HomeBean bean, boolean isLoadFromLocalCache) {
        // The two-argument form runs first, then the deprecated one, so subclasses that still
        // override only the old method are also notified.
        onSuccess(bean, isLoadFromLocalCache);
        onSuccess(bean);
    }

    public abstract void onSuccess(HomeBean bean, boolean isLoadFromLocalCache);

}
