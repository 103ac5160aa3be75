/*
 * Opens the time zone picker through the router, taps the first zone in its list, and checks that
 * the pick is stored as the user's time zone and returned as the page's result before the page
 * finishes. The router may start other activities first. Started intents are therefore drained
 * until the picker's own intent appears, and that intent is used to build the page.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {

    @Test
    public void theZonePickedBecomesTheUsersAndThePagesResult() {
        SignIn.as("zoe", "49");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_CHOOSE_TIMEZONE, null, 4);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        // Each getNextStartedActivity call pops one intent. Once none remain it answers null, and
        // reading its component throws, which ends the test.
        while (!ChooseTimeZoneActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(caller).getNextStartedActivity();
        }
        ChooseTimeZoneActivity page = Robolectric.buildActivity(ChooseTimeZoneActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        // RecyclerView creates view holders only once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) answers null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // More than 100 entries shows the zone list was filled while the looper idled.
        assertTrue(list.getAdapter().getItemCount() > 100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        String zone = shadowOf(page).getResultIntent().getStringExtra(ChooseTimeZoneActivity.EXTRA_TIMEZONE_ID);
        assertEquals(zone, TuyaHomeSdk.getUserInstance().getUser().getTimezoneId());
        assertTrue(page.isFinishing());
    }
}
