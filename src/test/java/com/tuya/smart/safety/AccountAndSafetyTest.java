/*
 * Walks a signed-in user from the settings page to the account and safety page. The router starts
 * Settings from a bare activity, the account row there is clicked, and the page it starts is
 * checked. The checks cover the user's country, the change-password row and the stored region
 * name. Robolectric records started activities without launching them, so each page is built from
 * the intent its caller recorded.
 */
package com.tuya.smart.safety;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.home.sdk.standin.UserStandIn;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;
import com.tuya.smart.safety.base.model.AccountModel;
import com.syteno.stencil.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountAndSafetyTest {

    /**
     * Skips recorded intents until one names the wanted page class, so other pages started earlier
     * don't matter; the wanted page must have been started, or the loop runs into a null intent.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Finds a row of the page's menu list by title; no match gives null, which the change-password
     * assertion relies on.
     */
    private static MenuBean row(Activity page, String title) {
        MenuList2Adapter adapter = (MenuList2Adapter) ((RecyclerView) page.findViewById(R.id.rv_personal_list)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void theSettingsAccountRowOpensTheAccountWithItsRegionAndPassword() {
        // Signs in with phone code 49, which the country row below is checked against.
        SignIn.as("account-safety-ana", "49");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_SETTING, null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(caller, SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = settings.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (settings.getString(R.string.account_security).equals(adapter.getItem(i).getTitle())) {
                // A row's view holder exists only once the list is laid out, so the list is
                // scrolled, measured and given a tall layout before the holder is fetched and
                // clicked.
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }

        // The settings page, not the bare caller, started the account page, so its recorded
        // intents are the ones searched.
        AccountAndSafetyActivity page = Robolectric.buildActivity(AccountAndSafetyActivity.class, opened(settings, AccountAndSafetyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // the user's phone code 49 names its country; the password can be changed
        assertEquals("Germany", row(page, page.getString(R.string.set_center_account)).getSubTitle());
        assertNotNull(row(page, page.getString(R.string.ty_change_login_keyword)));
        // the data centre serving the user's region is remembered by name
        assertEquals(UserStandIn.REGION_NAME, PreferencesUtil.getString(AccountModel.TAG_ACCOUNT_LOCAL, ""));
    }
}
