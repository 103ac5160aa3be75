/*
 * Drives a vision map view under Robolectric with native graphics: the view is laid out at 400 by
 * 400, given a cell radius, a zoom target and its cells, and the main looper is run so the posted
 * zoom takes effect. The history map manager singleton is then attached to the view and set to a
 * state where a tap records a target point, which it reports back in map cells. A double tap
 * returns the view to its unzoomed mapping, and the manager is detached at the end because
 * getInstance hands every caller the same object.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.manager.HistoryMapStateManager;
import com.tuya.reactnativesweeper.view.visionmap.TYRCTVisionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/**
 * The vision map: once its cells come it zooms to its point, a tap marks where the robot is sent
 * (read back in map cells by the history map's manager), a double tap moves the map back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionMapTest {

    /**
     * Sends a down and an up 50 ms apart at one spot, which the view takes as a tap; the caller
     * passes the down time so two taps can be placed 150 ms apart to form a double tap.
     */
    private static void tap(TYRCTVisionView map, float x, float y, long down) {
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertPoint(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.01f);
        assertEquals(y, point.y, 0.01f);
    }

    @Test
    public void theMapZoomsToItsPointAndATapSendsTheRobotThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYRCTVisionView map = new TYRCTVisionView(activity);
        map.setMapId("vision-map");
        activity.setContentView(map, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // The pivot is half of the 400 px width, which shows the layout has been applied before
        // any scaling starts.
        assertEquals(200, map.getPivotX(), 0.01f);
        map.setRadius(5);
        map.scale(2f, new PointF(3, 4));
        map.drawGlobalData(Arrays.asList(new PointInfo(3, 4), new PointInfo(4, 4)));
        // One second of looper time lets the zoom posted after the cells arrive run to its end
        // before isInitMap is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(map.isInitMap());
        // Once zoomed, the target cell (3, 4) sits at the view's centre (200, 200).
        assertPoint(200, 200, map.calculateInView(new PointF(3, 4)));

        HistoryMapStateManager history = HistoryMapStateManager.getInstance();
        history.attachMap(map);
        history.setState(1);
        history.setAppointIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // 220 is 20 px right of the centre. While zoomed a cell spans 20 px (10 px unzoomed, times
        // 2), so the tap lands one cell right of (3, 4), at (4, 4).
        tap(map, 220, 200, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MapPointsData<PointF> appoint = history.getTypePointsInfo();
        assertEquals(1, appoint.getType());
        assertPoint(4, 4, appoint.getData().get(0));
        // In state 4 the manager reports no points, though one was recorded above.
        history.setState(4);
        assertTrue(history.getTypePointsInfo().getData().isEmpty());

        long now = SystemClock.uptimeMillis();
        tap(map, 100, 100, now);
        tap(map, 100, 100, now + 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the double tap a cell spans 10 px with no offset, so (3, 4) maps to (30, 40)
        // rather than to the centre.
        assertPoint(30, 40, map.calculateInView(new PointF(3, 4)));
        history.detachedMap(map);
    }
}
