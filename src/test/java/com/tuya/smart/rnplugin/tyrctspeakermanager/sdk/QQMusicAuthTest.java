/*
 * Exercises the speaker manager's music authorization. After init, a login from a plain activity
 * fails because the needed app isn't installed. The auth web page then reports its cancel and bind
 * outcomes through the same listener, and its unbind outcome through the listener's second
 * callback. The listener appends a success flag and the result's action to one list, so each
 * outcome takes two slots, in order.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A speaker's QQ Music authorization: without the QQ app the sign-in fails and the panel hears
 * so; the authorization page hands its outcome (cancel, bind, unbind) back to the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class QQMusicAuthTest {

    @Test
    public void withoutTheQQAppTheLoginFailsAndThePageReportsItsOutcome() throws Exception {
        // The third argument is the app id that getQqAppId hands back.
        TuyaSpeakerManagerApi.init(RuntimeEnvironment.getApplication(), "wx-app", "qq-app", "music-app", "key", "pub");
        assertEquals("qq-app", TuyaSpeakerManagerApi.getQqAppId());
        final List<Object> results = new ArrayList<>();
        final List<Object> unbinds = new ArrayList<>();
        QQAuthResultListener listener = new QQAuthResultListener() {
            @Override
            public void onResult(boolean isSuccess, Map<String, Object> cpResult) {
                results.add(isSuccess);
                // A null result map records null as the action, which keeps results in pairs:
                // indices 0 and 1 for the login, 2 and 3 for cancel, 4 and 5 for bind.
                results.add(cpResult == null ? null : cpResult.get("action"));
            }

            @Override
            public void onUnbind(boolean isSuccess, Map<String, Object> cpResult) {
                unbinds.add(isSuccess);
            }
        };
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        TuyaSpeakerManagerApi.qqMusicLogin(panel, "speaker-dsn-1", listener);
        // Idling lets the failed login reach the listener before results is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, results.get(0));

        // The page takes the speaker's dsn as an extra, the same one used for the login.
        TVSWebAuthActivity page = Robolectric.buildActivity(TVSWebAuthActivity.class,
                new Intent().putExtra("dsn", "speaker-dsn-1")).setup().get();
        Toolbar toolbar = page.getToolBar();
        // The toolbar's back button is an ImageButton child, and clicking it cancels, which fills
        // results 2 and 3.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertEquals(false, results.get(2));
        assertEquals("cancel", results.get(3));

        // A cpAuthResult message with code "0" counts as a successful bind.
        page.webController.getBusinessEventListener().onReceiveProxyData(
                new JSONObject("{\"action\":\"cpAuthResult\",\"data\":{\"code\":\"0\"}}"));
        assertEquals(true, results.get(4));
        assertEquals("bindSuccess", results.get(5));

        // QQ Music let go of the speaker, but the cloud's unbinding is not reached: reported, page closed
        page.webController.getBusinessEventListener().onReceiveProxyData(
                new JSONObject("{\"action\":\"cpUnbindUserDevice\",\"data\":{\"code\":\"0\"}}"));
        // Idling runs the pending work before unbinds and the page's state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, unbinds.get(0));
        assertTrue(page.isFinishing());
    }
}
