/*
 * Checks the modal widgets through the views they inflate. The controller dialog passes the index
 * of the pressed button to its listener and closes, the pop sheet closes from its cancel text, and
 * the guide mask calls its dismiss callback once on a tap. The dialog checks read the one
 * Robolectric saw last, so the widget under test must be the latest one shown.
 */
package com.tuya.smart.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.uispecs.component.GuideMaskManager;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.widget.bean.DialogBtnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SheetsAndMasksTest {

    @Test
    public void dialogReportsThePressedButtonAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        TYDialogController.getInstance().setTitle("Firmware").setContent("Update now?")
                .setOperateTextList(Arrays.asList(new DialogBtnBean("Later", 0), new DialogBtnBean("Update", 0)))
                .setListener(pressed::add).show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update now?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        ((android.view.ViewGroup) dialog.findViewById(R.id.ll_dialog_buttons)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), pressed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popSheetClosesFromItsCancelButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView menu = new TextView(activity);
        menu.setText("Rename");
        // setText labels the cancel row, which is checked as "Close" below.
        TYPopWindow sheet = new TYPopWindow.Builder(activity).setMenuView(menu).setText("Close").create();
        sheet.show();
        assertTrue(sheet.isShowing());
        TextView cancel = sheet.getContentView().findViewById(R.id.tv_cancel);
        assertEquals("Close", cancel.getText().toString());
        cancel.performClick();
        // One simulated second lets any posted or delayed dismissal finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void guideMaskIsDismissedByATap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] dismissed = new int[1];
        // The callback only counts calls, so the check below proves that one tap dismisses exactly
        // once.
        GuideMaskManager.getInstance().addMask(activity, new MaskBean(R.layout.widget_ty_simple_toast, "toast", true),
                () -> dismissed[0]++).show();
        Dialog mask = ShadowDialog.getLatestDialog();
        assertTrue(mask.isShowing());
        // The root view's id comes from the uispecs module's R, not from the base module's R
        // imported above.
        mask.findViewById(com.tuya.smart.uispecs.R.id.root_view).performClick();
        assertEquals(1, dismissed[0]);
        assertFalse(mask.isShowing());
    }
}
