/*
 * Checks that the shared TuyaTabConfig instance builds tab items to match its style and returns
 * the titles and icons it was given. The single test works in three steps. With no icon style set,
 * and with an app config that reports scene support, it expects a MixedTabItemView. It then loads
 * a title map and a drawable map for the scene tab. Finally it sets an icon style and expects an
 * IconTabItemView. The config is one process-wide instance, so the finally block sets style,
 * drawables and titles back to null and later tests start from that empty state.
 */
package com.tuya.smart.tab;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.util.Pair;

import com.syteno.stencil.config.TuyaAppConfig;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;
import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TuyaTabConfigTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tabItemsFollowTheStyleAndTheConfiguredTitlesAndIcons() {
        TuyaTabConfig config = TuyaTabConfig.getInstance();
        // The mixed-item expectation on the next lines is checked only while the app config for
        // this activity reports scene support.
        assertTrue(TuyaAppConfig.getAppConfigBean(activity).isSupportScene());
        ITabItemUi mixed = config.makeTabItem(activity);
        assertTrue(mixed instanceof MixedTabItemView);

        config.initTitle(Collections.singletonMap(TuyaTabConfig.SCENE, R.string.ty_countdown_start));
        assertEquals("Start", config.getTitle(activity, TuyaTabConfig.SCENE));
        // A tab with no entry in the title map gives an empty string, not null.
        assertEquals("", config.getTitle(activity, TuyaTabConfig.MALL));

        // Neither a configured nor a named drawable for the mall tab: none.
        assertNull(config.getCustomDrawable(activity, TuyaTabConfig.MALL));
        // The two drawable resource ids in the pair come back combined into one StateListDrawable,
        // as the next assertion checks.
        config.initDrawable(Collections.singletonMap(TuyaTabConfig.SCENE,
                new Pair<>(R.drawable.uispecs_icon_disabled, R.drawable.uispecs_icon_arrow)));
        assertTrue(config.getCustomDrawable(activity, TuyaTabConfig.SCENE) instanceof StateListDrawable);

        // Any non-null style makes makeTabItem return IconTabItemView instead of the mixed item.
        config.setIconTabStyle("icon_style");
        try {
            ITabItemUi icon = config.makeTabItem(activity);
            assertTrue(icon instanceof IconTabItemView);
            icon.setTitle("Smart");
            // The icon item puts its title into the content view's description, while its title
            // child at index 1 stays GONE.
            assertEquals("Smart", icon.getContentView().getContentDescription());
            View title = ((IconTabItemView) icon).getChildAt(1);
            assertEquals(View.GONE, title.getVisibility());
        } finally {
            config.setIconTabStyle(null);
            config.initDrawable(null);
            config.initTitle(null);
        }
    }
}
