/*
 * Starts a React instance with the app's plugin packages against an activity whose intent names a
 * device, then makes views through their registered view managers by name, as the React host
 * would. The top bar's title is checked from the device's name and after a rename result delivered
 * through the React context. The new top bar's clicks are checked as emitted events. The LED
 * bitmap view's cell positions are recorded by a canvas that captures each rounded rectangle, for
 * several row and column counts and after new data of another size.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The RN plugins' views, made by their view managers as the React host makes them. */
@RunWith(RobolectricTestRunner.class)
public class RNPluginViewsTest {
    private ReactContext context;
    private Activity activity;

    @Before
    public void startReactInstance() {
        // The device goes into the signed-in user's home so the top bar can find rn-lamp9 and show
        // its name.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "views@test", "pw", true);
        DeviceBean device = new DeviceBean();
        device.setDevId("rn-lamp9");
        device.setName("Lamp");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.current.homeId, device);
        // The devId extra is what ties views made on this activity to the device.
        activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "rn-lamp9")).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication()))
                .build();
        // The context is read right after the start; onHostResume attaches the activity so
        // activity results and events reach the views.
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        context.onHostResume(activity);
    }

    /**
     * Looks up the manager by its React name and creates the view with a themed context over the
     * activity and the initial props. The cast follows the caller's type parameter, so a wrong
     * type fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T createView(String name, WritableMap props) {
        ViewManager<T, ?> manager = context.getViewManager(name);
        return manager.createView(new ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) context, activity), props);
    }

    @Test
    public void topBarShowsTheDeviceNameUntilTheMorePageRenamesIt() {
        WritableMap props = Arguments.createMap();
        props.putBoolean("showRightMenu", true);
        Toolbar bar = createView("TYRCTTopBar", props);
        assertEquals("Lamp", bar.getTitle());

        // The result's extra_result_change_title renames the bar.
        context.onActivityResult(activity, 0x444, Activity.RESULT_OK, new Intent().putExtra("extra_result_change_title", "Desk lamp"));
        assertEquals("Desk lamp", bar.getTitle());
    }

    @Test
    public void newTopBarSendsWhichButtonWasClicked() {
        WritableMap props = Arguments.createMap();
        props.putBoolean("isLeftBack", true);
        props.putString("centerText", "Timers");
        props.putString("rightText", "Edit");
        RelativeLayout bar = createView("TYRCTNewTopBar", props);
        assertEquals("Timers", ((TextView) bar.findViewById(com.tuya.smart.rnplugin.tyrctnewtopbar.R.id.title)).getText());

        bar.findViewById(com.tuya.smart.rnplugin.tyrctnewtopbar.R.id.left_button).performClick();
        bar.findViewById(com.tuya.smart.rnplugin.tyrctnewtopbar.R.id.right_button).performClick();
        // Each click emits one event, so the last two are the left click and then the right.
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        assertEquals("topChange", events.get(events.size() - 1).name);
        assertEquals("leftBtn", ((ReadableMap) events.get(events.size() - 2).data).getString("clickedAction"));
        assertEquals("rightBtn", ((ReadableMap) events.get(events.size() - 1).data).getString("clickedAction"));
    }

    /**
     * Each inner list is one row of colour strings; every cell is 10 by 10.
     */
    private static WritableMap ledProps(List<?>... colors) {
        WritableArray rows = Arguments.createArray();
        for (List<?> row : colors) {
            rows.pushArray(Arguments.makeNativeArray(row));
        }
        WritableMap props = Arguments.createMap();
        props.putArray("bitmapColorDataMap", rows);
        props.putDouble("elementWidth", 10);
        props.putDouble("elementHeight", 10);
        return props;
    }

    /** The cells a LED view of these rows draws at 100x50: left, top and colour of each. */
    private List<String> ledCells(List<?>... colors) {
        // A fresh view per call, so positions depend only on these rows and the 100 by 50 size.
        View led = createView("TYRCTDigitalFunBitmapView", ledProps(colors));
        led.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        return drawnCells(led);
    }

    /**
     * Draws onto a canvas subclass that records each rounded rectangle as left,top,colour, the
     * colour in hex ARGB; other drawing goes to the bitmap.
     */
    private static List<String> drawnCells(View led) {
        List<String> cells = new ArrayList<>();
        led.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // %.0f prints positions as whole pixels, so 90.0 becomes 90.
                cells.add(String.format(Locale.ROOT, "%.0f,%.0f,%x", rect.left, rect.top, paint.getColor()));
            }
        });
        return cells;
    }

    @Test
    public void ledViewSpreadsItsCellsOverTheMeasuredSize() {
        // Two 10 px columns over width 100 put the last at 100 - 10 = 90; two rows over height 50
        // put the second at 50 - 10 = 40.
        assertEquals(Arrays.asList("0,0,ffff0000", "90,0,ff00ff00", "0,40,ff0000ff", "90,40,ffffffff"),
                ledCells(Arrays.asList("#FF0000", "#00FF00"), Arrays.asList("#0000FF", "#FFFFFF")));
        // a single row or a single column has no gap to spread on that side
        assertEquals(Arrays.asList("0,0,ffff0000", "90,0,ff00ff00"), ledCells(Arrays.asList("#FF0000", "#00FF00")));
        // One column stays at left 0 while its two rows spread to tops 0 and 40.
        assertEquals(Arrays.asList("0,0,ffff0000", "0,40,ff0000ff"),
                ledCells(Arrays.asList("#FF0000"), Arrays.asList("#0000FF")));
    }

    @Test
    public void ledViewDrawsNoCellsForEmptyData() {
        // No rows means drawRoundRect is never called.
        assertEquals(new ArrayList<String>(), ledCells());
    }

    @Test
    public void ledViewSpreadsNewDataOfAnotherSizeOverItsSize() {
        View led = createView("TYRCTDigitalFunBitmapView",
                ledProps(Arrays.asList("#FF0000", "#00FF00"), Arrays.asList("#0000FF", "#FFFFFF")));
        // Attached at 100 by 50, then laid out by idling the looper.
        activity.setContentView(led, new ViewGroup.LayoutParams(100, 50));
        shadowOf(Looper.getMainLooper()).idle();

        ViewManager<View, ?> manager = context.getViewManager("TYRCTDigitalFunBitmapView");
        // Three columns in one row: the gap is (100 - 3 × 10) / 2 = 35, so lefts are 0, 45 and 90.
        manager.updateProperties(led, ledProps(Arrays.asList("#FF0000", "#00FF00", "#0000FF")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0,0,ffff0000", "45,0,ff00ff00", "90,0,ff0000ff"), drawnCells(led));
    }
}
