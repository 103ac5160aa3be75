/*
 * Creates one HomePageDeviceCoreProxyImpl on the first provide call, keeps it in a static field
 * and returns that same object on later calls.
 */
package com.tuya.smart.homepage.repo.provider;

import com.tuya.smart.homepage.repo.HomePageDeviceCoreProxyImpl;
import com.tuya.smart.homepage.repo.IHomePageDeviceCoreProxy;

public class HomePageDeviceCoreProvider {
    private static IHomePageDeviceCoreProxy homePageDeviceCoreProxy;

    public static IHomePageDeviceCoreProxy provide() {
        if (homePageDeviceCoreProxy == null) {
            homePageDeviceCoreProxy = new HomePageDeviceCoreProxyImpl();
        }
        return homePageDeviceCoreProxy;
    }
}
