/*
 * Stand-in for the device-cloud SDK's calls on one home, over the in-memory Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public class HomeStandIn implements ITuyaHome {
    public static final String CODE_HOME_NOT_EXIST = "HOME_NOT_EXIST";

    private final long homeId;

    public HomeStandIn(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
        } else {
            callback.onSuccess(home);
        }
    }
}
