/*
 * An abstract micro service that LoginEventService implements. Callers register a
 * LoginEventCallback to hear of each sign-in and sign-out.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * The user's sign-in and sign-out, found by this class's name: starts the sign-in page, signs
 * out, and tells its callbacks of either.
 */
public abstract class AbsLoginEventService extends MicroService {

    public abstract void goLogin(Context context, Bundle bundle);

    public abstract void onLogout(Context context);

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);

    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);

    /**
     * Neither method takes arguments, so a callback must read the user's state itself.
     */
    public interface LoginEventCallback {
        void onLogin();

        void onLogout();
    }
}
