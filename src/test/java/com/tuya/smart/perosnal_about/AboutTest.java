/*
 * Exercises the about page's version-check row. Without a newer release, a tap shows the
 * no-new-version toast. After a release at version 999.0 is added to PersonalCloud.APP_RELEASES,
 * the same tap must show a NewUpdateDialog. The release is removed in finally because that list is
 * static and shared with other tests.
 */
package com.tuya.smart.perosnal_about;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.PersonalCloud;
import com.tuya.smart.perosnal_about.activity.AboutActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.upgrade.dialog.NewUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Finds the row by its title, scrolls to it, and measures and lays out a 1000 by 20000 list so
     * its view holder exists. It then clicks the row and idles. It throws when no title matches.
     */
    private static void tap(Activity page, String title) {
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theUpdateCheckOffersOnlyANewerRelease() {
        SignIn.as("about-ada", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Routing only records the start, so the recorded intent is built into a real
        // AboutActivity.
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_ABOUT, null, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        String check = about.getString(R.string.version_check);

        tap(about, check);
        assertEquals(about.getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());

        Map<String, Object> release = new HashMap<>();
        release.put("version", "999.0");
        release.put("title", "A new app");
        release.put("url", "http://apps.local/app.apk");
        PersonalCloud.APP_RELEASES.add(release);
        try {
            // Clearing earlier dialogs ensures getLatestDialog can only be one raised by this tap.
            ShadowDialog.reset();
            tap(about, check);
            assertTrue(ShadowDialog.getLatestDialog() instanceof NewUpdateDialog);
        } finally {
            PersonalCloud.APP_RELEASES.remove(release);
        }
    }
}
