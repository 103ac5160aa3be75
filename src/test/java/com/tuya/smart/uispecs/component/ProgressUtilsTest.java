/*
 * Checks the static dialogs of ProgressUtils: a full-page loading dialog and a success tip. Each
 * dialog is shown, found through ShadowDialog.getLatestDialog, and hidden through the matching
 * static method.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingDialogShowsUntilHidden() {
        ProgressUtils.showLoadingViewFullPage(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ProgressUtils.hideLoadingViewFullPage();
        // The loading dialog is checked only after the main looper drains. The success tip below
        // is checked right after its hide call.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void successTipShowsItsMessage() {
        ProgressUtils.showSuccView(activity, "Saved");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The message is shown in the view with id tv.
        assertEquals("Saved", ((TextView) tip.findViewById(R.id.tv)).getText().toString());
        ProgressUtils.hideSuccAndFailView();
        assertFalse(tip.isShowing());
    }
}
