/*
 * Checks NetworkErrorHandler.showErrorTip, which returns whether it showed anything. It keeps at
 * most one dialog open per error kind and shows dialogs only on an Activity. For kinds without
 * their own message, it toasts a message only when one is passed in.
 */
package com.tuya.smart.network.error;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tuya.smart.network.error.api.NetworkErrorHandler;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorHandlerTest {

    @Test
    public void showsOneDialogPerKindAndToastsOtherErrors() {
        Activity activity = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "REQUEST_FAILED"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the first REQUEST_FAILED dialog is open, another one of the same kind is refused.
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "REQUEST_FAILED"));

        dialog.dismiss();
        // Dialog dismiss listeners run from a message on the main looper, so idling lets the
        // handler see the dialog as closed before it is asked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "REQUEST_FAILED"));
        ShadowDialog.getLatestDialog().dismiss();

        // getErrorMessageByCode gives DEVICE_OFFLINE an empty message, and without a passed
        // message nothing is shown. With a message passed, it appears as a toast and the call
        // returns true.
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "DEVICE_OFFLINE"));
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "DEVICE_OFFLINE", "the device is offline"));
        assertEquals("the device is offline", ShadowToast.getTextOfLatestToast());
        assertEquals("", NetworkErrorHandler.getErrorMessageByCode(activity, "DEVICE_OFFLINE"));
    }

    @Test
    public void aDialogLeftOpenOnAClosedPageBlocksNoLaterOne() {
        ActivityController<PandoraEntry> closed = Robolectric.buildActivity(PandoraEntry.class).setup();
        assertTrue(NetworkErrorHandler.showErrorTip(closed.get(), "NETWORK_UNAVAILABLE"));
        // The first page is destroyed while its dialog was never dismissed, and the next page must
        // still get its own dialog.
        closed.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        assertTrue(NetworkErrorHandler.showErrorTip(next, "NETWORK_UNAVAILABLE"));
        // Dismissed and idled so no open dialog is left behind for later tests in the same
        // process.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aContextThatIsNoActivityShowsNoDialog() {
        assertFalse(NetworkErrorHandler.showErrorTip(org.robolectric.RuntimeEnvironment.getApplication(), "NETWORK_UNAVAILABLE"));
    }
}
