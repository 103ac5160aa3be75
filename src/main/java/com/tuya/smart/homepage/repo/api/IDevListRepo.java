/*
 * Callbacks come through IDevDataCallback, and a home's objects come through IProxy, whose real
 * subject is fetched only when asked for.
 */
package com.tuya.smart.homepage.repo.api;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.repo.proxy.IProxy;

/**
 * Where a business line's device list comes from: the cached homes, a home's calls, and loads of
 * the current home.
 */
public interface IDevListRepo {

    /** The cached home with its devices. */
    HomeBean getDevList(long homeId);

    /**
     * The cache manager comes wrapped, so callers get it through getRealSubject and must allow for
     * null.
     */
    IProxy<ITuyaHomeDataManager> getDataInstance();

    /**
     * A home's calls, wrapped in the same way for the home with this id.
     */
    IProxy<ITuyaHome> getRelation(long id);

    /** Loads the current home from the cloud. */
    void refreshDevList(IDevDataCallback cb);

    /** Loads the current home, from the local cache first when isNeedLocalData. */
    void fetchDevList(IDevDataCallback cb, boolean isNeedLocalData);

    interface IDevDataCallback {
        /**
         * isLoadFromLocalCache tells a cached result apart from a cloud one.
         */
        void onSuccess(HomeBean bean, boolean isLoadFromLocalCache);

        /**
         * Error code and message are plain strings.
         */
        void onError(String errorCode, String errorMsg);
    }
}
