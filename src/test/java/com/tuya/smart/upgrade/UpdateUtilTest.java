/*
 * Shows the update prompt two ways in a real activity. The panel check builds a dialog with both
 * action buttons hidden, and closing it reports true to every tip listener registered with
 * UpdateService. A forced update built from an UpdateBean hides the close button and the title,
 * and shows the update button with the bean's message.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.dialog.NewUpdateDialog;
import com.tuya.smart.upgrade.service.IUpdateTipListener;
import com.tuya.smart.upgrade.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    @Test
    public void panelUpdateCheckPromptsAndClosingTellsTheTipListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> tips = new ArrayList<>();
        IUpdateTipListener listener = tips::add;
        // The listener is registered through a static method, so it is unregistered at the end to
        // keep it from seeing later prompts.
        UpdateService.register(listener);

        NewUpdateDialog dialog = TYRCTUpdateUtil.getInstance(activity).check();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.device_panel_update_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_guide).getVisibility());
        dialog.findViewById(R.id.iv_close).performClick();
        // The tip listeners are checked only after the main looper has run, so calls posted during
        // the dismissal are counted.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(true), tips);
        UpdateService.unRegister(listener);
    }

    @Test
    public void aForcedUpdateCannotBeClosedAndOffersItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateBean bean = new UpdateBean();
        bean.setUpgradeLevel(6);
        bean.setUrl("https://store.invalid/app");
        bean.setMessage("2.0 is out");

        // The listener argument is null because the test reads only the built views and never
        // fires a button callback.
        NewUpdateDialog dialog = UpdateUtil.showDonwloadDialog(activity, bean, null);

        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update).getVisibility());
        assertEquals("2.0 is out", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
