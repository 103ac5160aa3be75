/*
 * Registers a theme under "feedbackArea" in UiConfigLoader and applies it to a TYAreaEditText by
 * id. It then checks that the input and the counter take the theme's colours and that the counter
 * shows the typed length over the maximum.
 */
package com.tuya.smart.widget;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.loader.UiConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TYAreaEditTextTest {

    @Test
    public void themedAreaTakesItsColoursAndCountsInput() {
        // the loaded themes stay; this area's theme joins them
        Map<String, JSONObject> themes = new HashMap<>();
        String loaded = UiConfigLoader.getCurrentConfigJson();
        // An empty string means no config is loaded, so parsing is skipped.
        if (!loaded.isEmpty()) {
            JSONObject all = JSONObject.parseObject(loaded);
            for (String key : all.keySet()) {
                themes.put(key, all.getJSONObject(key));
            }
        }
        themes.put("feedbackArea", JSONObject.parseObject("{\"inputFontColor\":\"#FF112233\",\"tipsColor\":\"#FF445566\"}"));
        // The config is covered before setThemeId, so the id already exists when the view looks it
        // up.
        UiConfigLoader.coverConfigJson(themes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYAreaEditText area = new TYAreaEditText(activity);
        area.setThemeId("feedbackArea");
        area.setMaxCount(50);
        area.getEditText().setText("hello");
        assertEquals(0xFF112233, area.getEditText().getCurrentTextColor());
        TextView counter = (TextView) area.getChildAt(1);
        assertEquals(0xFF445566, counter.getCurrentTextColor());
        // "hello" has 5 characters and the maximum is 50, hence "5/50".
        assertEquals("5/50", counter.getText().toString());
    }
}
