/*
 * Checks how two components build their child views from the shipped styles. TYSceneNav has a
 * style, so it makes and shows both of its parts. TYScenesTabItemView has none, so it still makes
 * its parts but keeps the title hidden even after content is set.
 */
package com.tuya.smart.uibizcomponents.home;

import android.app.Activity;
import android.view.View;

import com.tuya.smart.uibizcomponents.home.nav.TYSceneNav;
import com.tuya.smart.uibizcomponents.scenesTab.TYScenesTabItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BizCardsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void configuredComponentsMakeTheirPartsAndShowOnlyConfiguredOnes() {
        // sceneNav ships a style with parts A (home name) and B (arrow): both are made and shown.
        TYSceneNav nav = new TYSceneNav(activity);
        nav.setHomeName("My home");
        assertEquals("My home", nav.getHomeNameView().getText().toString());
        assertEquals(View.VISIBLE, nav.getHomeNameView().getVisibility());
        assertEquals(View.VISIBLE, nav.getArrowIconView().getVisibility());
        // Exactly two children: the home name view and the arrow view, with nothing else added.
        assertEquals(2, nav.getChildCount());

        // The scene tab has no shipped style: its parts are made but stay hidden.
        TYScenesTabItemView tab = new TYScenesTabItemView(activity);
        tab.setContent("Good night");
        // The two children are created even though no style is shipped for this component.
        assertEquals(2, tab.getChildCount());
        // Index 1 is the title child. It exists but is GONE.
        View title = tab.getChildAt(1);
        assertNotNull(title);
        assertEquals(View.GONE, title.getVisibility());
    }
}
