/*
 * Feeds the monitor renderer synthetic touch events and reads back its scale factor and the zoom,
 * move and positioning-frame callbacks it fires. Each test builds a renderer sized to a 1000x2000
 * surface and fed one 640x360 frame, so a picture fitted to the width is 562.5 px tall. Touches go
 * straight to processTouchEvent on the test thread. Real-time sleeps separate gesture phases, and
 * the main looper is idled where the double-tap handling needs it.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tuya.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.tuya.smart.ipc.yuv.monitor.opengl.TuyaMonitorRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitor renderer's gestures on a 16:9 picture in a 1000x2000 portrait view. */
@RunWith(RobolectricTestRunner.class)
public class TuyaMonitorRendererTest {
    /**
     * Every GL10 call is answered with null, so the renderer runs its GL calls with no real
     * context.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /**
     * Each onZoomFree call adds its two values. The assertions compare the second value with the
     * scale reached, and read the first as -2 after a fill and -1 after returning.
     */
    private final List<float[]> zooms = new ArrayList<>();
    private final List<Boolean> moves = new ArrayList<>();
    private RectF frame;

    /**
     * Order matters: config and callback come first, then the surface size, then a frame and one
     * draw. That way the picture's fitted size is known before any gesture arrives.
     */
    private TuyaMonitorRenderer renderer(boolean doubleClick) {
        TuyaMonitorRenderer renderer = new TuyaMonitorRenderer(RuntimeEnvironment.getApplication());
        MonitorConfig config = new MonitorConfig();
        config.setScalable(true);
        config.setSupportDoubleClick(doubleClick);
        renderer.setConfig(config);
        renderer.registorRenderCallback(new TuyaMonitorRenderer.OnRenderCallback() {
            public void onRender() {
            }

            public void onMove(boolean border) {
                moves.add(border);
            }

            public void onZoomFree(float x, float y) {
                zooms.add(new float[]{x, y});
            }

            public void onPositioningFrameUpdate(RectF rect) {
                frame = new RectF(rect);
            }
        });
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, 1000, 2000);
        // The buffers stay zeroed; only the 640x360 size, which is 16:9, shapes the layout.
        renderer.updateFrameYUVData(ByteBuffer.allocate(640 * 360), ByteBuffer.allocate(160 * 180),
                ByteBuffer.allocate(160 * 180), 640, 360);
        renderer.onDrawFrame(GL);
        return renderer;
    }

    /**
     * Pointer i gets id i and its x from xs[i]. Every pointer sits at y = 1000, the view's
     * vertical middle, so only horizontal distances change between events.
     */
    private static void touch(TuyaMonitorRenderer renderer, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 1000;
        }
        long now = SystemClock.uptimeMillis();
        renderer.processTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(40);
    }

    /** A pinch zooms up to the 4x limit; a drag then pans until the picture's edge reaches the view's. */
    @Test
    public void pinchStopsAtLimitAndDragAtBorder() throws InterruptedException {
        TuyaMonitorRenderer renderer = renderer(false);
        touch(renderer, MotionEvent.ACTION_DOWN, 400);
        // Pointer index 1 goes down, 200 px from the first finger.
        touch(renderer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600);
        // The spread grows from 200 to 400 px, so the scale doubles to 2.
        touch(renderer, MotionEvent.ACTION_MOVE, 300, 700);
        assertEquals(2f, renderer.getScaleFactor(), 0.001f);
        pause();
        // A 1000 px spread would mean 5x, but the scale stops at 4.
        touch(renderer, MotionEvent.ACTION_MOVE, 0, 1000);
        assertEquals(4f, renderer.getScaleFactor(), 0.001f);
        touch(renderer, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1000);
        assertEquals(4f, zooms.get(zooms.size() - 1)[1], 0.001f);
        touch(renderer, MotionEvent.ACTION_UP, 0);

        pause();
        // At 4x the picture is 4000 px wide, so it can pan (4000 - 1000) / 2 = 1500 px from the
        // centre. The first 1000 px drag stays inside that and reports false. The second meets the
        // edge after 500 px and reports true.
        touch(renderer, MotionEvent.ACTION_DOWN, 0);
        touch(renderer, MotionEvent.ACTION_MOVE, 1000);
        touch(renderer, MotionEvent.ACTION_UP, 1000);
        pause();
        touch(renderer, MotionEvent.ACTION_DOWN, 0);
        touch(renderer, MotionEvent.ACTION_MOVE, 1000);
        assertEquals(2, moves.size());
        assertFalse(moves.get(0));
        assertTrue(moves.get(1));

        renderer.onDrawFrame(GL);
        // panned 3 view halves right at 4x: the positioning box moves 3/4 of a half to the left
        assertEquals(0.258f - 0.375f, frame.left, 0.001f);
    }

    /** A double tap zooms a portrait picture to fill the view's height, another one back to its fitted size. */
    @Test
    public void doubleTapTogglesFill() throws InterruptedException {
        TuyaMonitorRenderer renderer = renderer(true);
        for (int tap = 0; tap < 2; tap++) {
            touch(renderer, MotionEvent.ACTION_DOWN, 500);
            touch(renderer, MotionEvent.ACTION_UP, 500);
        }
        // Lets the posted double-tap handling run. The fill scale is the view height over the
        // fitted height, 2000 / 562.5 ≈ 3.56.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        float[] zoom = zooms.get(zooms.size() - 1);
        assertEquals(-2f, zoom[0], 0f);
        assertEquals(3.56f, zoom[1], 0.001f);
        assertEquals(3.56f, renderer.getScaleFactor(), 0.001f);

        // Half a second of real time separates the two double taps. The return to the fitted size
        // is asserted with no looper idling in between.
        Thread.sleep(510);
        for (int tap = 0; tap < 2; tap++) {
            touch(renderer, MotionEvent.ACTION_DOWN, 500);
            touch(renderer, MotionEvent.ACTION_UP, 500);
        }
        assertEquals(-1f, zooms.get(zooms.size() - 1)[0], 0f);
        assertEquals(1f, renderer.getScaleFactor(), 0f);
    }
}
