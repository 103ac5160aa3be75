/*
 * Drives the no-family flow under Robolectric. A user signs in through the runtime module, and the
 * home page's router starts the no-family page. A tap on that page's create button must make a new
 * home with the default name current, finish the page and start the family home page. A second
 * test posts a page-close event on the event bus while a family guide presenter is alive, destroys
 * the presenter, and expects its host activity to be finishing.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.main.view.activity.NoFamilyActivity;
import com.tuya.smart.family.main.view.api.view.IFamilyGuideView;
import com.tuya.smart.family.presenter.FamilyGuidePresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.homepage.presenter.RouterPresenter;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.type.PageCloseEventModel;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoFamilyPageTest {

    /** The home page's no-family route opens the no-family page; creating there makes the default home current. */
    @Test
    public void theEmptyFamilyRouteOpensThePageThatCreatesTheDefaultHome() throws Exception {
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", "no-family-user");
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        // The sign-in reply names the home the account starts with. It is kept so a later check
        // can prove that creating gave a different home.
        long firstHome = callback.await(1000).getLongValue("homeId");

        // The router only records a start on the shadow activity. Nothing of the no-family page
        // runs until the started intent is built into an activity below.
        new RouterPresenter(page).gotoEmptyFamily(false);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(NoFamilyActivity.class.getName(), started.getComponent().getClassName());

        NoFamilyActivity noFamily = Robolectric.buildActivity(NoFamilyActivity.class, started).setup().get();
        // Runs the work that the page posted during setup, so the tap lands on a page that has
        // finished loading.
        shadowOf(Looper.getMainLooper()).idle();
        noFamily.findViewById(R.id.btn_family_create).performClick();
        // The create step posts its results to the main looper. Without this idle, the current
        // home and the finishing flag would still show the old state.
        shadowOf(Looper.getMainLooper()).idle();

        AbsFamilyService families = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        assertEquals(noFamily.getString(R.string.ty_home_default_home_name), families.getCurrentHomeName());
        // Comparing ids, not just names, shows that a new home was made rather than the first one
        // renamed.
        assertNotEquals(firstHome, families.getCurrentHomeId());
        // Creating must also close the no-family page and move on, which the next started intent
        // confirms.
        assertTrue(noFamily.isFinishing());
        assertEquals(FamilyHomeActivity.class.getName(),
                shadowOf(noFamily).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page-close event posted while the family guide is open closes it. */
    @Test
    public void aPageCloseEventClosesTheFamilyGuide() {
        Activity guide = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        FamilyGuidePresenter presenter = new FamilyGuidePresenter(guide, new IFamilyGuideView() {
            public void showExitText(String value) {
            }

            public void showSkipTip() {
            }
        });
        // The event is posted before onDestroy, while the presenter built on this activity is
        // still alive.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        presenter.onDestroy();
        assertTrue(guide.isFinishing());
    }
}
