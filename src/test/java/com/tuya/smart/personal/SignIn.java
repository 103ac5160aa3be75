/*
 * Tests of the personal part share this helper. It idles the main looper after
 * loginOrRegisterWithUid so the callback has already run when the caller continues. Any login
 * error becomes an AssertionError that fails the calling test, and the password is always "pw".
 */
package com.tuya.smart.personal;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.robolectric.shadows.ShadowLooper;

/**
 * Signs a user in (registering it with a home of its own) for the personal part's tests.
 */
public final class SignIn {

    public static void as(String uid, String countryCode) {
        // The true passed here is the fourth argument of loginOrRegisterWithUid, and onSuccess
        // ignores the user and home it receives.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, "pw", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        ShadowLooper.idleMainLooper();
    }
}
