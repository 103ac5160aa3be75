/*
 * Lazily creates one process-wide remote data source and forwards each family-by-device lookup to
 * a single DeviceBusiness owned by that instance; the result arrives asynchronously on the given
 * listener.
 */
package com.tuya.smart.commonbiz.shortcut.data.source.remote;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.data.source.ShortcutDataSource;
import com.tuya.smart.commonbiz.shortcut.device.domain.business.DeviceBusiness;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class ShortcutRemoteDataSource implements ShortcutDataSource {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private volatile static ShortcutRemoteDataSource INSTANCE = null;

    private DeviceBusiness mDeviceBusiness;

    public static ShortcutRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (ShortcutRemoteDataSource.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRemoteDataSource();
                }
            }
        }
        return INSTANCE;
    }

    private ShortcutRemoteDataSource() {
        super();
        mDeviceBusiness = new DeviceBusiness();
    }

    @Override
    public void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener) {
        mDeviceBusiness.getFamilyByDevice(deviceId, beanResultListener);
    }
}
