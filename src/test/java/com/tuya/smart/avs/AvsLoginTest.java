/*
 * Checks the Amazon sign-in path: requestAvsLogin is expected to start AvsLoginEmptyActivity with
 * the serial number as an extra. Creating that screen is expected to report
 * ERROR_LOGIN_UNAVAILABLE through the listener and finish at once.
 */
package com.tuya.smart.avs;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.avs.api.AvsLoginListener;
import com.tuya.smart.avs.login.AvsLoginAuthorize;
import com.tuya.smart.avs.login.ui.AvsLoginEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvsLoginTest {

    /**
     * Holds the code passed to onLoginFail; it stays 0 if no failure is reported.
     */
    private int failCode;

    @Test
    public void amazonSignInOpensItsScreenWhichReportsItUnavailable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvsLoginAuthorize.INSTANCE.requestAvsLogin(activity, "product", "serial", "challenge", new AvsLoginListener() {
            @Override
            public void onLoginSuccess(String authCode, String redirectUri, String clientId, String userName, String userEmail) {
            }

            @Override
            public void onLoginFail(int code, String msg) {
                failCode = code;
            }

            @Override
            public void onLoginCancel() {
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvsLoginEmptyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("serial", started.getStringExtra("key_avs_login_serial_number"));

        // Only create() runs, so onCreate alone must report the failure and finish the screen.
        AvsLoginEmptyActivity login = Robolectric.buildActivity(AvsLoginEmptyActivity.class, started).create().get();
        assertEquals(AvsLoginEmptyActivity.ERROR_LOGIN_UNAVAILABLE, failCode);
        assertTrue(login.isFinishing());
    }
}
