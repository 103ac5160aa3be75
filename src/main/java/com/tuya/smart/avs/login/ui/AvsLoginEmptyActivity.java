/*
 * On creation, reports code -1 through AvsLoginAuthorize's error path and closes without setting a
 * layout.
 */
package com.tuya.smart.avs.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.avs.login.AvsLoginAuthorize;

/**
 * Stand-in for the Login with Amazon sign-in screen (a sign-in service that is not rebuilt): it
 * reports that the sign-in is not available and closes.
 */
public class AvsLoginEmptyActivity extends Activity {

    public static final int ERROR_LOGIN_UNAVAILABLE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AvsLoginAuthorize.INSTANCE.onLoginError(ERROR_LOGIN_UNAVAILABLE, "Login with Amazon is not available");
        // Finishing only after the report means AvsLoginAuthorize hears the failure before this
        // activity goes away.
        finish();
    }
}
