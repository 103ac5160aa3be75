/*
 * Other modules find this through the service registry to ask whether the user is temporary and to
 * open pages that complete or sign out an account.
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The login bundle's view of the signed-in user: whether it is a temporary (trial) user, and the
 * page that completes its account.
 */
public abstract class LoginUserService extends MicroService {
    public abstract boolean isTemporaryUser();

    public abstract void gotoCompleteUserInfoViewController(Context context);

    public abstract void gotoLogoutUser(Context context);

    public abstract void gotoLogoutTemporaryUser(Context context);
}
