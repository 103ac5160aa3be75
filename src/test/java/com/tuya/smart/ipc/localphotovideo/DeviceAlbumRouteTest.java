/*
 * Checks the album screen a camera's route opens, in three states: online and empty, unreachable
 * with a retry, and offline. `openAlbum` puts a fresh camera into `Cloud.INSTANCE`, runs the route
 * from a host activity, builds `LocalAlbumActivity` from the recorded Intent and returns its state
 * text view. `connecting` advances the looper so the connection attempt can finish.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalAlbumActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The camera's own album, opened by its route for a camera of the device-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlbumRouteTest {

    /**
     * The same device id is used on every call, so the earlier entry is removed and the camera is
     * added again with the requested online flag.
     */
    private static TextView openAlbum(boolean online) {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("albumcam");
        camera.setName("Dash camera");
        camera.setIsOnline(online);
        Cloud.INSTANCE.removeDevice("albumcam");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("car").getHomeId(), camera);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(host, "ipc_driving_recorder_album").putString("extra_camera_uuid", "albumcam"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalAlbumActivity.class.getName(), started.getComponent().getClassName());
        LocalAlbumActivity album = Robolectric.buildActivity(LocalAlbumActivity.class, started).setup().get();
        // Idling runs only work that is already due; no looper time passes, so the connection
        // attempt has not ended yet when the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return album.findViewById(R.id.device_album_state);
    }

    private static void connecting() {
        // One second of looper time is how long the tests allow for a connection attempt to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An online camera is connected to over P2P: its album holds nothing. */
    @Test
    public void onlineCameraShowsItsEmptyAlbum() {
        TextView state = openAlbum(true);
        connecting();
        assertEquals(View.VISIBLE, state.getVisibility());
        // An online camera that answers shows the empty-album text in the state view, and that
        // view is visible.
        assertEquals("No photos or videos yet", state.getText().toString());
    }

    /** A camera gone offline while it is connected to does not answer: the album offers a retry, which fails again. */
    @Test
    public void cameraThatDoesNotAnswerOffersRetry() {
        TextView state = openAlbum(true);
        // The flag changes after the screen is open but before any looper time passes, so the
        // pending connection attempt finds the camera offline.
        Cloud.INSTANCE.device("albumcam").setIsOnline(false);
        connecting();
        assertEquals("The camera could not be reached. Tap to retry", state.getText().toString());

        // The state view itself is the retry control; the camera is still offline, so the second
        // attempt gives the same text.
        state.performClick();
        connecting();
        assertEquals("The camera could not be reached. Tap to retry", state.getText().toString());
    }

    /** An offline camera is not connected to at all. */
    @Test
    public void offlineCameraIsShownOffline() {
        // No `connecting()` call is made here, because the offline text is already set once the
        // screen is open.
        assertEquals("The camera is offline", openAlbum(false).getText().toString());
    }
}
