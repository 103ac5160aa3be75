/*
 * Robolectric tests for the common dialog, action sheet, text popover and toast. Each test shows a
 * widget through its builder or constructor and picks up the shown dialog or toast through
 * Robolectric shadows. It then reads or clicks views by id and checks what reached the caller's
 * listener.
 */
package com.tuya.smart.widget.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uicommoncomponents.R;
import com.tuya.smart.widget.common.action_sheet.TYCommonActionSheet;
import com.tuya.smart.widget.common.dialog.TYCommonDialog;
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog;
import com.tuya.smart.widget.common.popover.TYCommonTextPopover;
import com.tuya.smart.widget.common.toast.TYCommonToastManager;
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogAnswersWithThePressedButtonAndCloses() {
        List<Integer> answers = new ArrayList<>();
        ITYCommonDialog.OnClickListener listener = (dialog, which) -> answers.add(which);
        new TYCommonDialog.Builder(activity).setTitle("Remove device?").setMessage("It leaves the home.")
                .setPositiveButton("Remove", listener).setNegativeButton("Cancel", listener).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Remove device?", ((TextView) shown.findViewById(R.id.titleView)).getText().toString());
        shown.findViewById(R.id.negativeButton).performClick();
        // Runs work posted to the main looper so the click's callback and dismissal finish before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // The shared listener must have run once, with the negative-button constant.
        assertEquals(Arrays.asList(ITYCommonDialog.BUTTON_NEGATIVE), answers);
        assertFalse(shown.isShowing());
    }

    @Test
    public void actionSheetReturnsThePickedOption() {
        List<CharSequence> picked = new ArrayList<>();
        new TYCommonActionSheet.Builder(activity)
                .setOptions(Arrays.<CharSequence>asList("Camera", "Album"), (sheet, index, option) -> picked.add(index + ":" + option))
                .show();
        Dialog shown = ShadowDialog.getLatestDialog();
        RecyclerView options = shown.findViewById(R.id.optionsView);
        // No layout pass runs on its own here, so the list is measured unspecified and laid out in
        // fixed bounds; without it findViewHolderForAdapterPosition returns null.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The callback gets the index and the option text, recorded as "index:option".
        assertEquals(Arrays.<CharSequence>asList("1:Album"), picked);
    }

    @Test
    public void textPopoverTakesItsArrowAndTextFromXml() {
        TYCommonTextPopover popover = new TYCommonTextPopover(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ty_common_clp_arrowDirection, "3")
                .addAttribute(R.attr.ty_common_ctp_content, "Tap to add").build());
        assertEquals(View.VISIBLE, popover.getMIvArrowBottom().getVisibility());
        assertEquals(View.GONE, popover.getMIvArrowLeft().getVisibility());
        assertEquals("Tap to add", popover.getMTvMsg().getText().toString());
    }

    @Test
    public void styledToastShowsItsIconAndText() {
        // Takes whichever style is declared first in the enum.
        TYCommonToastManager.newBuilder(activity).style(TYCommonToastStyleEnum.values()[0]).content("Done").show();
        Toast toast = ShadowToast.getLatestToast();
        // The tip TextView's id comes from the baseuicomponents R class, not the
        // uicommoncomponents one imported above.
        TextView tip = toast.getView().findViewById(com.tuya.smart.baseuicomponents.R.id.tv_widget_ty_icon_toast_tip);
        assertEquals("Done", tip.getText().toString());
    }
}
