/*
 * Singleton shortcut repository that forwards family lookups by device to the remote data source
 * it was first created with.
 */
package com.tuya.smart.commonbiz.shortcut.data.source;

import androidx.core.util.Preconditions;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class ShortcutRepository implements ShortcutDataSource {

    private volatile static ShortcutRepository INSTANCE = null;

    // 远程数据源
    private final ShortcutDataSource mRemoteDataSource;

    private ShortcutRepository(ShortcutDataSource remoteDataSource) {
        this.mRemoteDataSource = Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Double-checked locking on the volatile INSTANCE: the argument is used only when no instance
     * exists yet, so later calls with a different source get the first repository.
     */
    public static ShortcutRepository getInstance(ShortcutDataSource remoteDataSource) {
        if (INSTANCE == null) {
            synchronized (ShortcutRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRepository(remoteDataSource);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * After this, the next getInstance call builds a new repository from its argument.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener) {
        mRemoteDataSource.getFamilyByDevice(deviceId, beanResultListener);
    }
}
