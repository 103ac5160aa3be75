/*
 * Robolectric tests, with native graphics so drawing writes real pixels, that bind horizontal,
 * vertical and themed tab strips to a ViewPager and check title colours and where the indicator
 * line is painted. Tab strips are bound to a pager whose adapter gives titled blank pages. Helpers
 * dig the tab row out of a strip, read title colours, draw views into bitmaps and idle the main
 * looper. Each test attaches its views to the activity before binding and settles the looper
 * before reading layout. Each test that samples pixels also draws a frame before reading them.
 */
package com.tuya.smart.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.widget.common.tab.TYCommonTabs;
import com.tuya.smart.widget.common.tab.TYCommonTabsVertical;
import com.tuya.smart.widget.pager.ScrollWrapContentViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TYTabsTest {

    /**
     * Expected ARGB colours for a selected title, an unselected title and the indicator line when
     * no theme is given, as the first three tests assert.
     */
    private static final int SELECTED = 0xFF222222;
    private static final int UNSELECTED = 0xFF999999;
    private static final int LINE = 0xFFFF5A28;

    /**
     * Minimal adapter: its count and titles come from the given array, and each page is a blank
     * View that also serves as the page's key.
     */
    private static class Pages extends PagerAdapter {
        final String[] titles;

        Pages(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is added to the container and returned as its own key, so isViewFromObject
            // can match by identity.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Each pager gets a freshly generated unique id before its adapter is set.
     */
    private static ViewPager pager(Activity activity, String... titles) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new Pages(titles));
        return pager;
    }

    /**
     * Assumes the strip's first child is a container whose first child is the LinearLayout holding
     * one view per tab; another layout throws ClassCastException.
     */
    private static LinearLayout tabRow(ViewGroup strip) {
        return (LinearLayout) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
    }

    private static int titleColor(LinearLayout row, int i) {
        // Each tab view is expected to hold a TextView with id tv_title.
        return ((TextView) row.getChildAt(i).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void settle() {
        // Advances the main looper clock two seconds, running posted layout passes and any
        // animations due in that window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A drawn frame: the pager finishes its scroll to the selected page as it is drawn. */
    private static void frame(View root) {
        settle();
        render(root);
        // Settles again so work posted while drawing, such as finishing the pager's scroll, runs
        // before assertions.
        settle();
    }

    @Test
    public void tappedTabSelectsItsPageAndTheLineMovesUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TYCommonTabs tabs = new TYCommonTabs(activity);
        ViewPager pager = pager(activity, "Devices", "Scenes", "Me");
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        List<Integer> clicked = new ArrayList<>();
        tabs.setViewPager(pager);
        tabs.setOnItemTabClickListener(clicked::add);
        // Lets layout run so the tab row exists and has its children before it is read.
        settle();

        LinearLayout row = tabRow(tabs.getTabs());
        assertEquals(3, row.getChildCount());
        assertEquals("Scenes", ((TextView) row.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The pager starts at item 0, so the first tab begins selected.
        assertEquals(SELECTED, titleColor(row, 0));
        assertEquals(UNSELECTED, titleColor(row, 2));

        row.getChildAt(2).performClick();
        frame(root);

        assertEquals(2, pager.getCurrentItem());
        // The listener gets the tapped index exactly once.
        assertEquals(List.of(2), clicked);
        assertEquals(UNSELECTED, titleColor(row, 0));
        assertEquals(SELECTED, titleColor(row, 2));
        Bitmap strip = render(tabs.getTabs());
        // Samples two pixels above the strip's bottom edge, where the indicator line is expected.
        int y = strip.getHeight() - 2;
        View last = row.getChildAt(2);
        View first = row.getChildAt(0);
        // getLeft is relative to the row, so this x assumes the row starts at the strip's left
        // edge with no scroll offset.
        assertEquals(LINE, strip.getPixel(last.getLeft() + last.getWidth() / 2, y));
        assertNotEquals(LINE, strip.getPixel(first.getLeft() + first.getWidth() / 2, y));
    }

    @Test
    public void tabsRefreshedBeforeTheirFirstFrameShowOneLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TYCommonTabs tabs = new TYCommonTabs(activity);
        ViewPager pager = pager(activity, "Devices", "Scenes");
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        tabs.setViewPager(pager);
        // Refreshes the strip before any frame is drawn; the checks below expect exactly two
        // children in both the container and the row afterwards.
        tabs.getTabs().notifyDataSetChanged();
        frame(root);

        ViewGroup container = (ViewGroup) tabs.getTabs().getChildAt(0);
        assertEquals(2, container.getChildCount());
        assertEquals(2, tabRow(tabs.getTabs()).getChildCount());
        View first = tabRow(tabs.getTabs()).getChildAt(0);
        Bitmap strip = render(tabs.getTabs());
        // The line must sit under the first tab, the pager's starting page.
        assertEquals(LINE, strip.getPixel(first.getLeft() + first.getWidth() / 2, strip.getHeight() - 2));
    }

    @Test
    public void swipedPageSelectsItsTabInTheColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TYCommonTabsVertical tabs = new TYCommonTabsVertical(activity);
        ViewPager pager = pager(activity, "Living room", "Kitchen");
        root.addView(tabs, new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pager, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        tabs.setViewPager(pager);
        settle();

        // Selection here is driven from the pager side, not by tapping a tab.
        pager.setCurrentItem(1);
        frame(root);

        LinearLayout column = tabRow(tabs.getTabsVertical());
        assertEquals(UNSELECTED, titleColor(column, 0));
        assertEquals(SELECTED, titleColor(column, 1));
        Bitmap strip = render(tabs.getTabsVertical());
        // In the column the line runs along the right edge, so x is fixed two pixels in from it
        // and y moves to each tab's middle.
        int x = strip.getWidth() - 2;
        View kitchen = column.getChildAt(1);
        View living = column.getChildAt(0);
        assertEquals(LINE, strip.getPixel(x, kitchen.getTop() + kitchen.getHeight() / 2));
        assertNotEquals(LINE, strip.getPixel(x, living.getTop() + living.getHeight() / 2));
    }

    /** A wrap_content pager in a scrolling parent takes its pages' height, within its band of the screen. */
    @Test
    public void aWrappingPagerInAScrollingParentKeepsAHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollView scroll = new NestedScrollView(activity);
        ScrollWrapContentViewPager pager = new ScrollWrapContentViewPager(activity);
        pager.setAdapter(new Pages("Devices", "Scenes"));
        // WRAP_CONTENT inside a NestedScrollView, which measures its child with an unspecified
        // height.
        scroll.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(scroll);
        settle();

        // Expected height is 33% of the display height, cut down by the int cast: a 1000-pixel
        // display gives 330.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.33), pager.getHeight());
    }

    @Test
    public void themeColoursTheSelectedTabAndLine() {
        // Copies every theme already loaded and adds a test theme, so the map passed to
        // coverConfigJson still holds the existing keys.
        Map<String, JSONObject> themes = new HashMap<>();
        String loaded = UiConfigLoader.getCurrentConfigJson();
        // When nothing is loaded, only the test theme is passed on.
        if (!loaded.isEmpty()) {
            JSONObject all = JSONObject.parseObject(loaded);
            for (String key : all.keySet()) {
                themes.put(key, all.getJSONObject(key));
            }
        }
        // selectColor, color and slipperColor are checked below as the selected title, the
        // unselected title and the line colour.
        themes.put("tabsTestRed", JSONObject.parseObject("{\"selectColor\":\"#FFCC0000\",\"color\":\"#FF0000CC\",\"slipperColor\":\"#FF00AA00\"}"));
        // Done before the tabs are built, since the theme id is given to them through the
        // attribute set at construction.
        UiConfigLoader.coverConfigJson(themes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYTabs tabs = new TYTabs(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tyThemeID, "tabsTestRed").build());
        ViewPager pager = pager(activity, "On", "Off");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        tabs.setViewPager(pager);
        settle();

        // Here the TYTabs itself is passed as the strip.
        LinearLayout row = tabRow(tabs);
        assertEquals(0xFFCC0000, titleColor(row, 0));
        assertEquals(0xFF0000CC, titleColor(row, 1));
        View first = row.getChildAt(0);
        // The strip is 60 pixels tall, so y 58 is two pixels above its bottom, matching where the
        // other tests sample the line.
        assertEquals(0xFF00AA00, render(tabs).getPixel(first.getLeft() + first.getWidth() / 2, 58));
    }
}
