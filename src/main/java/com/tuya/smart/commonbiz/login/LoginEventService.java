/*
 * Registers itself from its constructor as a route event listener and passes the wrapper's user
 * event on to the callbacks. The bundle's login flag picks onLogin or onLogout. goLogin ignores
 * its context and bundle and only calls Constant.finishActivity, and onLogout hands the context to
 * LoginHelper.
 */
package com.tuya.smart.commonbiz.login;

import android.content.Context;
import android.os.Bundle;

import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's sign-in and sign-out here, where the sign-in page is the host's (its page calls
 * tuyaLogin): going to sign in closes the plug-in's pages, back to the host's page; the callbacks
 * hear the wrapper's user event of each sign-in and sign-out.
 */
public class LoginEventService extends AbsLoginEventService implements RouteEventListener {
    /**
     * Copy-on-write, so a callback may register or unregister during dispatch; the loop walks the
     * list as it stood when it began.
     */
    private final List<LoginEventCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public LoginEventService() {
        // Without this registration onEvent is never called and no callback fires.
        UrlRouter.registerRouteEventListener(this);
    }

    @Override
    public void goLogin(Context context, Bundle bundle) {
        Constant.finishActivity();
    }

    @Override
    public void onLogout(Context context) {
        LoginHelper.onLogout(context);
    }

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback callback) {
        // Null and repeat callbacks are ignored, so each is told once per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onEvent(String event, Bundle bundle) {
        if (!TuyaWrapper.USER_EVNET.equals(event)) {
            return;
        }
        for (LoginEventCallback callback : mCallbacks) {
            // Bundle.getBoolean gives false for a missing key, so such an event counts as
            // sign-out.
            if (bundle.getBoolean(TuyaWrapper.LOGIN_KEY)) {
                callback.onLogin();
            } else {
                callback.onLogout();
            }
        }
    }
}
