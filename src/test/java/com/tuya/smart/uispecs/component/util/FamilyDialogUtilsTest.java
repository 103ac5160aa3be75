/*
 * Tests three FamilyDialogUtils dialogs: confirm and cancel, text input that must not be empty,
 * and a bottom choice list. Each test shows a dialog through the static helper, finds its views by
 * id, clicks them, and checks what the listener received and whether the dialog was dismissed.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyDialogUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmDialogShowsItsTextsAndAnswersOnce() {
        // A one-element array serves as a counter that the anonymous listener can change.
        int[] confirmed = new int[1];
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "Remove device", "It leaves the home", "Remove", "Keep",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        confirmed[0]++;
                    }
                });
        assertTrue(dialog.isShowing());
        assertEquals("Remove device", text(dialog, R.id.tv_title));
        // The cancel button shows the fourth text argument, "Keep".
        assertEquals("Keep", text(dialog, R.id.tv_cancel));

        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        confirm.performClick();
        // Two taps give one callback: the first tap dismisses the dialog and the second adds
        // nothing.
        confirm.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogKeepsConfirmOffWhileEmptyAndHandsOnTheText() {
        String[] saved = new String[1];
        // The three empty strings leave the input empty at start, which keeps confirm off.
        Dialog dialog = FamilyDialogUtils.showInputNotEmptyDialog(activity, "Rename", "", "", "", "Save", "Cancel",
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        saved[0] = text;
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        // While the input is empty, confirm cannot be clicked.
        assertFalse(confirm.isClickable());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Lamp");
        // Text in the input turns confirm clickable.
        assertTrue(confirm.isClickable());
        confirm.performClick();
        // The listener gets the typed text. Returning true accepts it.
        assertEquals("Lamp", saved[0]);
    }

    @Test
    public void chooseDialogReportsTheTappedRow() {
        int[] chosen = {-1};
        Dialog dialog = FamilyDialogUtils.showBottomChooseDialog(activity, new String[]{"Celsius", "Fahrenheit"}, index -> chosen[0] = index);
        RecyclerView list = dialog.findViewById(R.id.rv_text);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        // The dialog's list is laid out and the looper drained so row views exist to be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        // Tapping row 1 ("Fahrenheit") reports index 1 and closes the dialog.
        assertEquals(1, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the text of the TextView with the given id in the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
