/*
 * Maps a business line to a device-list repository.
 */
package com.tuya.smart.homepage.repo.provider;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.repo.IHomePageDeviceCoreProxy;
import com.tuya.smart.homepage.repo.api.IDevListRepo;

/**
 * Repo工厂类
 */
public class RepoFactory {

    /**
     * 业务线定义: 首页
     */
    public static final int BUSINESS_LINE_HOME = 0;

    private static final String TAG = "RepoFactory";

    /**
     * 生产IDevListRepo，进行设备列表管理、设备信息管理。
     *
     * @param businessLine 业务线信息，{@link #BUSINESS_LINE_HOME}
     * @return IDevListRepo
     */
    public static IDevListRepo factory(int businessLine) {
        // Only BUSINESS_LINE_HOME (0) is supported; any other value logs a warning and returns
        // null, so callers must check the result for null.
        if (BUSINESS_LINE_HOME == businessLine) {
            return HomeDevListRepoProvider.getInstance().provide(MicroContext.getApplication());
        }
        L.w(TAG, "Not support for business line: " + businessLine);
        return null;
    }

    /**
     * 生产IHomePageDeviceCoreProxy，进行首页设备详情管理。
     *
     * @return IHomePageDeviceCoreProxy
     */
    @SuppressWarnings("unused")
    public static IHomePageDeviceCoreProxy factoryDeviceCore() {
        // Delegates to HomePageDeviceCoreProvider, which returns the same cached proxy after its
        // first call.
        return HomePageDeviceCoreProvider.provide();
    }
}
