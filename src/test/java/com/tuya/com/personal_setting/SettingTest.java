package com.tuya.com.personal_setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.com.personal_setting.activity.DarkColorModeActivity;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.theme.TyTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Taps the row of the list with the given title. */
    private static void tap(Activity page, String title) {
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void darkModeChosenFromTheSettingsIsTheAppsMode() {
        SignIn.as("sam", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_SETTING, null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(caller, SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        tap(settings, settings.getString(R.string.ty_dark_mode));

        DarkColorModeActivity page = Robolectric.buildActivity(DarkColorModeActivity.class, opened(settings, DarkColorModeActivity.class)).setup().get();
        boolean toDark = TyTheme.INSTANCE.getAppUiMode() != 1;
        tap(page, page.getString(toDark ? R.string.ty_dark_mode : R.string.ty_light_mode));
        page.findViewById(R.id.btn_personal_action).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm)).performClick();
        assertEquals(toDark ? 1 : 2, TyTheme.INSTANCE.getAppUiMode());
    }
}
