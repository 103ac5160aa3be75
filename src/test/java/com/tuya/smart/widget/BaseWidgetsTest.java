/*
 * Tests the shared UI widgets in a plain Robolectric activity: the text toast, the loading dialog
 * that closes itself after a set time, and the number picker built from TYPickerController.
 * Time-based behavior is driven by idling the main looper with simulated time.
 */
package com.tuya.smart.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.loading.TYLoadingToastController;
import com.tuya.smart.widget.picker.api.ITYPickerController;
import com.tuya.smart.widget.toast.TYToastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastShowsItsTextAndNothingWhenEmpty() {
        // Empty content shows no toast, so no toast has been recorded yet; a later toast with text
        // does appear.
        TYToastManager.newBuilder(activity).content("").show();
        assertNull(ShadowToast.getLatestToast());
        TYToastManager.newBuilder(activity).content("Saved").show();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.tv_widget_ty_simple_toast_tip)).getText().toString());
    }

    @Test
    public void loadingToastShowsItsTipUntilItsTimeIsUp() {
        // A dismiss time of 3 closes the dialog after three simulated seconds on the main looper.
        TYLoadingToastController.newBuilder().setTips("Connecting").setDismissTime(3).show(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Connecting", ((TextView) loading.findViewById(R.id.tv_tip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());
    }

    @Test
    public void pickerReportsThePickedValue() {
        int[] picked = new int[2];
        // The picker spans 0 to 23 and starts at 8, shows values with two digits, and reports each
        // change as old and new value.
        TYPicker picker = TYPickerController.getInstance().setValue(0, 23, 8)
                .setFormatter(value -> String.format("%02d", value))
                .setListener((p, oldVal, newVal) -> { picked[0] = oldVal; picked[1] = newVal; })
                .buildView(activity);
        activity.setContentView(picker);
        // The view is laid out before its value is read or a key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, picker.getValue());
        // D-pad down moves one step, from 8 to 9. The picker settles through a scroll animation,
        // so computeScroll is called 20 times, 50 ms apart, before the value is read.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(50);
            picker.computeScroll();
        }
        assertEquals(9, picker.getValue());
        assertEquals(8, picked[0]);
        assertEquals(9, picked[1]);

        // each controller builds from its own values
        ITYPickerController hours = TYPickerController.getInstance().setValue(0, 23, 8);
        // A second setValue on a new controller does not change the one held in hours; it still
        // builds a picker at 8.
        TYPickerController.getInstance().setValue(0, 59, 30);
        assertEquals(8, hours.buildView(activity).getValue());
    }
}
