package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view.GesturePasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gesture lock's 3x3 grid: the nodes a finger passes make the code handed to its callback. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockViewTest {
    private final List<String> codes = new ArrayList<>();
    private GesturePasswordView lock;
    private int cell = 100;

    private void touch(int action, int node) {
        // 300 px square: cells of 100, a node's centre at 50 within its cell
        float x = node % 3 * cell + cell / 2;
        float y = node / 3 * cell + cell / 2;
        long now = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void draw(int... nodes) {
        touch(MotionEvent.ACTION_DOWN, nodes[0]);
        for (int i = 1; i < nodes.length; i++) {
            touch(MotionEvent.ACTION_MOVE, nodes[i]);
        }
        touch(MotionEvent.ACTION_UP, nodes[nodes.length - 1]);
    }

    @Test
    public void nodesPassedMakeTheCodeOncePerNode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lock = new GesturePasswordView(activity);
        lock.setGestureCallBack(codes::add);
        activity.setContentView(lock);
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        assertEquals(300, lock.getMeasuredHeight());

        draw(0, 4, 8, 4, 5);
        assertEquals("0485", codes.get(0));

        // a refused code stays drawn in red until the next gesture starts a new one
        lock.getContent().setInputError();
        draw(2);
        assertEquals("2", codes.get(1));
        lock.getContent().clearScreen();
        draw(6, 7);
        assertEquals("67", codes.get(2));

        // measured again at another width, the nodes are hit where they are now drawn
        lock.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 600, 600);
        cell = 200;
        draw(0, 4, 8);
        assertEquals("048", codes.get(3));
    }
}
