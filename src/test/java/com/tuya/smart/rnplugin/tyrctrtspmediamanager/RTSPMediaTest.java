/*
 * Checks the RTSP media module against its player view. Each test builds an activity whose intent
 * names a device id. It starts a React context over the app's packages with that activity resumed,
 * then calls the module with a promise that records how it settled. The first test creates a
 * player view and passes its id to the module, and shows that stream setup depends on the gateway
 * being reachable over the LAN. The second shows that opening the album resolves.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediamanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A panel's RTSP player: the view its manager makes, driven by the RTSP media module. */
@RunWith(RobolectricTestRunner.class)
public class RTSPMediaTest {

    /** Settles into "resolved:{code}" or "rejected:code:message". */
    private static Promise promise(String[] settled) {
        // Only resolve and the two message-bearing rejections write settled[0]; the overloads that
        // take a Throwable leave it untouched, so an earlier value would still be there.
        return new Promise() {
            public void resolve(Object value) {
                // The resolved value must be a ReadableMap with an int code; any other value fails
                // the cast.
                settled[0] = "resolved:" + ((ReadableMap) value).getInt("code");
            }

            public void reject(String code, String message) {
                settled[0] = "rejected:" + code + ":" + message;
            }

            public void reject(String code, Throwable throwable) {
            }

            public void reject(String code, String message, Throwable throwable) {
            }

            public void reject(Throwable throwable) {
            }

            public void reject(String message) {
                settled[0] = "rejected:" + message;
            }
        };
    }

    @Test
    public void aGatewaysStreamIsSetUpOnlyOverTheLan() {
        // Gives a signed-in user and a gateway in the current home, with a local key and a gateway
        // bean naming a LAN address.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "rtsp@test", "pw", true);
        DeviceBean gateway = new DeviceBean();
        gateway.setDevId("rtsp-gw1");
        gateway.setLocalKey("key1");
        gateway.setHgwBean(new HgwBean("rtsp-gw1", "192.0.2.7", "1.0"));
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, gateway);
        // The devId extra ties the activity to the gateway registered above.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "rtsp-gw1")).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication())).build();
        // The context is read straight after creation, so the test expects it to be ready here;
        // onHostResume then makes the activity the modules' current host.
        manager.createReactContextInBackground();
        ReactContext context = manager.getCurrentReactContext();
        context.onHostResume(activity);

        ViewManager<View, ?> players = context.getViewManager("TYRCTRTSPMediaPlayerManager");
        View player = players.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        // The view id 77 is the tag later passed to initStream, which is how the module finds this
        // player.
        player.setId(77);
        activity.setContentView(player);
        TYRCTRTSPMediaManager media = (TYRCTRTSPMediaManager) context.getNativeModule("TYRCTRTSPMediaManager");

        String[] settled = new String[1];
        // The gateway is not yet locally online, so once the main looper runs the promise is
        // rejected with LAN_NOT_CONNECTED.
        media.initStream(77, promise(settled));
        ShadowLooper.idleMainLooper();
        assertEquals("rejected:LAN_NOT_CONNECTED:initStream error", settled[0]);

        // Marking the gateway locally online is the only change, and the same call now resolves
        // with code 0, overwriting settled[0].
        gateway.setIsLocalOnline(true);
        media.initStream(77, promise(settled));
        ShadowLooper.idleMainLooper();
        assertEquals("resolved:0", settled[0]);
    }

    @Test
    public void openingTheAlbumAnswersTheScript() {
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "rtsp-gw2")).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication())).build();
        manager.createReactContextInBackground();
        ReactContext context = manager.getCurrentReactContext();
        context.onHostResume(activity);

        String[] settled = new String[1];
        ((TYRCTRTSPMediaManager) context.getNativeModule("TYRCTRTSPMediaManager")).openAlbum(promise(settled));
        assertEquals("resolved:0", settled[0]);
    }
}
