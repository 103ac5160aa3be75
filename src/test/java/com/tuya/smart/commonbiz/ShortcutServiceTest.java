/*
 * Checks the device shortcut plugin. A signed-in home holds one own and one shared device, and
 * only the own device may be pinned. Pinning it twice is refused with a toast, and a shortcut
 * whose icon is null fails. The plugin pins on a pool thread and answers on the main thread, so
 * settle polls ShortcutManager and then idles the main looper before any check of the outcome.
 */
package com.tuya.smart.commonbiz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.shortcut.DefaultDeviceModel;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutServiceTest {
    /**
     * Built through create, start and resume so it can serve as the context for the plugin and for
     * ShortcutManager.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private IDeviceShortcutPlugin plugin;
    private long homeId;

    /**
     * Runs before each test. addDevice needs the home id set in onSuccess, so sign-in must come
     * first.
     */
    @Before
    public void signInWithDevices() {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", "shortcut-user", "pw", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long id) {
                homeId = id;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        addDevice("own1", false);
        addDevice("shared1", true);
        AbsShortcutService service = MicroContext.findServiceByInterface(AbsShortcutService.class.getName());
        // The service builds the plugin for this page; the cast holds only if factory returns an
        // IDeviceShortcutPlugin for the argument 1.
        plugin = (IDeviceShortcutPlugin) service.factory(page, 1);
    }

    /**
     * Stores a device under homeId in Cloud.INSTANCE, with its id as its name. The shared flag is
     * what makes canPinShortcut refuse shared1.
     */
    private void addDevice(String devId, boolean shared) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(devId);
        device.setIsShare(shared);
        Cloud.INSTANCE.addDevice(homeId, device);
    }

    /**
     * Wraps a bundle carrying the device id and the home id as a string. icon() is overridden so a
     * test picks between an 8 by 8 bitmap and null; the null case drives the failure path.
     */
    private DeviceModel model(String devId, final boolean withIcon) {
        Bundle bundle = new Bundle();
        bundle.putString(DeviceModel.EXTRA_KEY_DEV_ID, devId);
        bundle.putString(DeviceModel.EXTRA_KEY_HOME_ID, String.valueOf(homeId));
        return new DefaultDeviceModel(page, bundle) {
            @Override
            public Bitmap icon() {
                return withIcon ? Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) : null;
            }
        };
    }

    private List<ShortcutInfo> pinned() {
        return page.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    /** Waits for the use case's pool thread, then runs its answer on the main thread. */
    private void settle(int pinnedCount) throws InterruptedException {
        // Polls at most 100 times 20 ms, about two seconds, until pinnedCount shortcuts are
        // pinned. When pinning fails the count never rises, so the full two seconds pass. The
        // extra 50 ms then gives the pool thread time to post its answer, and idling the main
        // looper runs that answer, which shows the toast.
        for (int i = 0; i < 100 && pinned().size() < pinnedCount; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownDeviceIsPinnedOnceAndSharedDevicesGetNoShortcut() throws Exception {
        assertTrue(plugin.canPinShortcut(page, model("own1", true)));
        assertFalse(plugin.canPinShortcut(page, model("shared1", true)));

        // Returns true once the request is accepted; the pin itself is checked only after settle.
        assertTrue(plugin.requestPinShortcut(page, model("own1", true)));
        settle(1);
        assertEquals(1, pinned().size());
        assertEquals("device_shortcut_own1", pinned().get(0).getId());
        assertEquals("own1", pinned().get(0).getIntent().getStringExtra("shortcut_dev_id"));
        assertTrue(plugin.hasPinnedShortcut(page, model("own1", true)));

        // The refusal needs no settle: the already-added toast is read straight after the call
        // returns.
        assertFalse(plugin.requestPinShortcut(page, model("own1", true)));
        assertEquals(page.getString(com.tuya.commonbiz.api.R.string.shortcut_already_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortcutThatCannotBeMadeIsToldAsFailed() throws Exception {
        // The request is still accepted. The missing icon shows only after the pool thread runs,
        // as an empty pinned list and the failed toast.
        assertTrue(plugin.requestPinShortcut(page, model("own1", false)));
        settle(1);
        assertTrue(pinned().isEmpty());
        assertEquals(page.getString(com.tuya.commonbiz.api.R.string.shortcut_add_failed), ShadowToast.getTextOfLatestToast());
    }
}
