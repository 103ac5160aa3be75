/*
 * Drives the personal settings screens under Robolectric. Each page is opened through the URL
 * router or a tap, then built from the intent it queued. Sign-in goes through the module as the
 * runtime would call it, and rows are then found and tapped by title in the settings list. The
 * tests show that the discovery switch decides whether new home pages log scans, and that log out
 * confirms in a dialog, notifies login callbacks and finishes only the settings page. They also
 * show that choosing a mode on the dark mode page changes the theme's app mode.
 */
package com.tuya.com.personal_setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.com.personal_setting.activity.DarkColorModeActivity;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.theme.TyTheme;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Skips started intents until one names the wanted class. The queue returns null once empty,
     * so a page that was never started ends in a NullPointerException, not an assertion failure.
     */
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
                // measure(0, 0) is an unspecified measure, and the tall 1000x20000 layout binds
                // the row. Without the layout, findViewHolderForAdapterPosition would return null.
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Titles must match exactly, and the first matching row is the one tapped.
        throw new AssertionError("no row " + title);
    }

    /** Signs the user in through the module, with its home as the current one. */
    private static void signIn(EternModule module, String uid) throws Exception {
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", uid);
        options.put("passwd", "pw");
        // The login answer carries the homeId that is passed to tuyaHomeDetail. Each wait gives up
        // after one second, and a missing login answer makes getLongValue throw on null.
        module.tuyaLogin(options, callback);
        JSONObject home = new JSONObject();
        home.put("homeId", callback.await(1000).getLongValue("homeId"));
        // The same callback is reused; the first await has already taken the login answer, so this
        // await reads the home detail answer.
        module.tuyaHomeDetail(home, callback);
        callback.await(1000);
    }

    private static SettingActivity openSettings(Activity host) {
        // The router only queues an intent. Settings is built from that intent, and idling then
        // runs work posted during its creation before the list is read.
        UrlRouter.execute(host, PersonalRouter.ACTIVITY_SETTING, null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(host, SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** The home page's scans so far: its scan block's runs that got past the checks. */
    private static long homePageScans() {
        // Counts log entries, not calls: only messages that are exactly "scanning" under the tag
        // ScanBlock count. ShadowLog keeps entries for the whole test, so counts build up across
        // home pages.
        return ShadowLog.getLogsForTag("ScanBlock").stream().filter(log -> "scanning".equals(log.msg)).count();
    }

    @Test
    public void theDiscoverySwitchStopsAndStartsTheHomePagesScan() throws Exception {
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        signIn(UniRuntime.createModule(host), "setting-discover-user");
        SettingActivity settings = openSettings(host);
        RecyclerView list = settings.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        CompoundButton discover = null;
        // The whole list is laid out first so every row has a holder. If no row matches, discover
        // stays null and the click below throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (settings.getString(R.string.ty_open_home_device_discover).equals(adapter.getItem(i).getTitle())) {
                discover = list.findViewHolderForAdapterPosition(i).itemView.findViewById(com.syteno.stencil.R.id.sw_menu);
            }
        }

        discover.performClick();
        // The switch is unchecked after one click, so it was on after sign-in.
        assertEquals(false, discover.isChecked());
        // A new home page is built after each change, and 3 seconds of main looper time are run so
        // any delayed scan gets its chance.
        Robolectric.buildActivity(FamilyHomeActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The count is cumulative, so zero here means no scan has run since the test started.
        assertEquals(0, homePageScans());

        discover.performClick();
        Robolectric.buildActivity(FamilyHomeActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Any positive count passes, because the first page added none.
        assertTrue(homePageScans() > 0);
    }

    /** tuyaLogin tells a registered callback of the sign-in; Log Out asks, then tells it of the sign-out and closes the settings, back to the host's page. */
    @Test
    public void logOutClosesTheSettingsAndTellsTheCallbacks() throws Exception {
        List<String> heard = new ArrayList<>();
        AbsLoginEventService.LoginEventCallback callback = new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {
                heard.add("login");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }
        };
        AbsLoginEventService login = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        // The callback is registered before sign-in so the login event is heard, and removed again
        // before the assertions.
        login.registerLoginEventCallbacks(callback);
        Activity host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        signIn(UniRuntime.createModule(host), "setting-logout-user");
        assertEquals(Arrays.asList("login"), heard);

        SettingActivity settings = openSettings(host);
        tap(settings, settings.getString(R.string.logout));
        // The confirm dialog's English title is read from the latest dialog.
        assertEquals("Are you sure you want to log out?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        // Idling runs the log-out work that the confirm click posted.
        ShadowLooper.idleMainLooper();
        login.unregisterLoginEventCallbacks(callback);

        assertEquals(Arrays.asList("login", "logout"), heard);
        assertTrue(settings.isFinishing());
        // Only the settings page closes; the host page stays open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void darkModeChosenFromTheSettingsIsTheAppsMode() {
        // Signs in directly instead of through the module, so no home is selected here.
        SignIn.as("sam", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_SETTING, null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(caller, SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        tap(settings, settings.getString(R.string.ty_dark_mode));

        DarkColorModeActivity page = Robolectric.buildActivity(DarkColorModeActivity.class, opened(settings, DarkColorModeActivity.class)).setup().get();
        // The mode that isn't current is chosen so the change can be seen. Example: a current mode
        // of 1 gives toDark false, so light is tapped and 2 is expected.
        boolean toDark = TyTheme.INSTANCE.getAppUiMode() != 1;
        tap(page, page.getString(toDark ? R.string.ty_dark_mode : R.string.ty_light_mode));
        // The action button only asks; the change happens once the dialog's confirm is clicked.
        page.findViewById(R.id.btn_personal_action).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm)).performClick();
        assertEquals(toDark ? 1 : 2, TyTheme.INSTANCE.getAppUiMode());
    }
}
