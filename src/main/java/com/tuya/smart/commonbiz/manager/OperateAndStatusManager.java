/*
 * Generic base for status managers that hold a data bean, register for its updates, publish data
 * points and release resources on destroy.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

abstract public class OperateAndStatusManager<T> {
    protected T mDataCache;

    public OperateAndStatusManager(T dataCache) {
        this.mDataCache = dataCache;
    }

    /**
     * The default does nothing; both group managers override it to rebuild on membership count
     * changes.
     */
    public void updateData(T newDataCache) {
    }

    protected abstract void register(T dataCache);

    abstract public void onDestroy();

    public abstract void publishDps(String dps, IResultCallback callback);
}
