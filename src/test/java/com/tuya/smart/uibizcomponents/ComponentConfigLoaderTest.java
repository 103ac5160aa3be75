/*
 * Checks that the component configs loaded at application start can be reached through
 * ComponentConfigLoader and UIConfigUtil. It reads the sceneNav feature bean, then applies the
 * theme id of part A to a TYTextView and checks the text color, size and bold style that result.
 */
package com.tuya.smart.uibizcomponents;

import android.app.Activity;
import android.graphics.Typeface;

import com.tuya.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean;
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil;
import com.tuya.smart.widget.TYTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComponentConfigLoaderTest {

    @Test
    public void componentStylesLoadAtStartAndStyleTheirElements() {
        // the application's start has loaded the shipped component configs
        assertTrue(ComponentConfigLoader.hasThemeConfig("sceneNav", "A"));
        // The sceneNav feature entry is parsed into the given bean class.
        SceneNavFeatureBean feature = UIConfigUtil.getFeatureBean("sceneNav", SceneNavFeatureBean.class);
        assertEquals("default_iconfont", feature.getIconfontStyle());
        assertEquals(0xFFFFFFFF, feature.getBackgroundColor());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYTextView homeName = new TYTextView(activity);
        homeName.setThemeId(UIConfigUtil.getThemeId("sceneNav", "A"));
        assertEquals(0xFF222222, homeName.getCurrentTextColor());
        // The size is configured in dp, so the expected pixel size is 17 times the screen density.
        // The 0.5 tolerance absorbs rounding to whole pixels.
        assertEquals(17 * activity.getResources().getDisplayMetrics().density, homeName.getTextSize(), 0.5f);
        // Only the bold bit is tested, so a bold italic style would pass too.
        assertTrue((homeName.getTypeface().getStyle() & Typeface.BOLD) != 0);
    }
}
