/*
 * Checks the home page's guide mask under Robolectric, where a GuideView laid over the activity
 * highlights a target view. The first test signs in and shows the energy entrance on two separate
 * family home pages in turn. It expects a guide on the first page only, and a tap on that guide
 * must keep it away from the second page too. The other two tests build a guide by hand around a
 * 60 by 80 view and move the target after the first layout. One checks that the highlight radius
 * holds; the other checks that the mask is invalidated so it is drawn again.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.mask.GuideMaskLayer;
import com.tuya.smart.homepage.mask.GuideView;
import com.tuya.smart.homepage.mask.Priority;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.fragment.FamilyHomeFragment;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeGuideMaskTest {

    /**
     * Looks only at the decor view's direct children, so a guide nested deeper reads as absent. It
     * returns the first GuideView found or null, and the tests take null to mean no guide is
     * showing.
     */
    private static GuideView guideOn(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The page's presenter shows the energy entrance as its menu finds it for the family. */
    private static FamilyHomeActivity homeWithEnergyEntrance() {
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        // Settles the first layout and fragment work, so the fragment list already holds the home
        // fragment when index 0 is taken.
        ShadowLooper.idleMainLooper();
        ((FamilyHomeFragment) home.getSupportFragmentManager().getFragments().get(0)).setEnergyEntranceVisible(true);
        // Lets the entrance's visibility change, and any guide it triggers, settle before the page
        // is returned.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** An entrance shown for the first time gets its guide; a tap hides it for good. */
    @Test
    public void aNewEntranceIsGuidedOnce() throws Exception {
        Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", "guide-user");
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        // The reply is not used. Waiting up to 1000 ms only makes sure sign-in has finished before
        // any home page is built.
        callback.await(1000);

        FamilyHomeActivity first = homeWithEnergyEntrance();
        GuideView guide = guideOn(first);
        assertNotNull(guide);
        // The guide must point at the energy menu icon itself, not merely exist.
        assertEquals(first.findViewById(R.id.iv_menu_energy), guide.getTargetView());
        guide.performClick();
        // The looper runs before the guide is looked up again, so posted dismissal work has
        // finished.
        ShadowLooper.idleMainLooper();
        assertNull(guideOn(first));

        // A second, separate page shows the same entrance. The visibility check rules out the
        // entrance simply not showing, so the missing guide proves the earlier dismissal was
        // remembered beyond the first activity.
        FamilyHomeActivity again = homeWithEnergyEntrance();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_menu_energy).getVisibility());
        assertNull(guideOn(again));
    }

    /** A highlight widened by a scale keeps its radius when its target moves after the first layout. */
    @Test
    public void aScaledHighlightKeepsItsRadiusWhenTheTargetMoves() throws Exception {
        Activity activity = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        View target = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 80);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(target, params);
        // The test expects a radius of 60 for this scale of 10 on a 60 by 80 target. It only
        // checks that moving the target leaves that value unchanged.
        GuideView guide = new GuideView.Builder(activity, target).setRadiusScaled(10).build();
        guide.show(new GuideMaskLayer.Builder().addGuideView(Priority.ENERGY, guide).build());
        ShadowLooper.idleMainLooper();
        // A left margin of 20 moves the target without resizing it, so the layout pass that
        // follows must not recompute the radius.
        params.leftMargin = 20;
        target.requestLayout();
        ShadowLooper.idleMainLooper();
        // The radius is read by reflection from the private field highlightRadius, so renaming
        // that field breaks this test.
        Field radius = GuideView.class.getDeclaredField("highlightRadius");
        radius.setAccessible(true);
        assertEquals(60, radius.getInt(guide));
    }

    /** The mask is drawn again when its target moves, so the hole follows the target. */
    @Test
    public void theMaskIsRedrawnWhenTheTargetMoves() {
        Activity activity = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        View target = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 80);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(target, params);
        GuideView guide = new GuideView.Builder(activity, target).build();
        guide.show(new GuideMaskLayer.Builder().addGuideView(Priority.ENERGY, guide).build());
        ShadowLooper.idleMainLooper();
        // Clears the invalidation flag left by the first show and layout, so the later check sees
        // only the redraw caused by the move.
        shadowOf(guide).clearWasInvalidated();
        // A top margin of 30 moves the target down by 30 pixels while keeping its 60 by 80 size.
        params.topMargin = 30;
        target.requestLayout();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(guide).wasInvalidated());
    }
}
