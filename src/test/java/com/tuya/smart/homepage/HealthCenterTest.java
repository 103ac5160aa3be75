/*
 * Checks the health-centre entrance. isSupportSportsHealth reports false, and the entrance check
 * of HealthCenterManager answers onError with the code API_NOT_FOUND.
 */
package com.tuya.smart.homepage;

import android.os.Looper;

import com.tuya.smart.homepage.health.HealthCenterManager;
import com.tuya.smart.homepage.health.HealthCenterServiceImplKt;
import com.tuya.smart.homepage.health.center.api.business.HealthCenterResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthCenterTest {

    /** The health entrance is off in this pack, and the cloud stand-in has no health centre: the check reports its error. */
    @Test
    public void healthEntranceNeedsASession() {
        assertFalse(HealthCenterServiceImplKt.isSupportSportsHealth());
        // The callback writes ok on success or the error code on failure into a one-element array,
        // so a success fails the final assertion by showing ok.
        final String[] error = new String[1];
        new HealthCenterManager().checkHealthCenterEntrance(new HealthCenterResultListener() {
            @Override
            public void onSuccess(boolean entrance, String pId) {
                error[0] = "ok";
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                error[0] = errorCode;
            }
        });
        // An answer posted to the main looper is only delivered once the looper is idled, so the
        // array is read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("API_NOT_FOUND", error[0]);
    }
}
