/*
 * Stand-in for the device-cloud SDK's base user service, over the in-memory Cloud's signed-in
 * account.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.api.IBaseUser;

/**
 * Reports sign-in state and user id from the in-memory Cloud's current account.
 */
public class BaseUserStandIn implements IBaseUser {
    @Override
    public boolean isLogin() {
        return Cloud.INSTANCE.current != null;
    }

    @Override
    public String getUid() {
        Cloud.Account account = Cloud.INSTANCE.current;
        return account == null ? null : account.user.getUid();
    }
}
