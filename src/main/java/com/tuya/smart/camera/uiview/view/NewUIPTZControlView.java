/*
 * Lays out a 3-by-3 grid with four arrow cells in a cross (top middle, middle left, middle right,
 * bottom middle); the corners and the centre stay empty. Each cell's touch listener turns a press
 * into onDirection for its direction, and a release or cancel into onStop. Both go to the single
 * listener set by setOnPTZListener; with no listener set, touches are not handled here.
 */
package com.tuya.smart.camera.uiview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * The pan-tilt pad: while an arrow is held the camera turns that way, and it stops when the arrow
 * is let go.
 */
public class NewUIPTZControlView extends GridLayout {
    /**
     * Gets one onDirection per press, and one onStop when the finger lifts or the gesture is
     * cancelled.
     */
    public interface OnPTZListener {
        void onDirection(PTZDirection direction);

        void onStop();
    }

    private OnPTZListener listener;

    public NewUIPTZControlView(Context context) {
        this(context, null);
    }

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setRowCount(3);
        add("▲", PTZDirection.UP, 0, 1);
        add("◀", PTZDirection.LEFT, 1, 0);
        add("▶", PTZDirection.RIGHT, 1, 2);
        add("▼", PTZDirection.DOWN, 2, 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void add(String arrow, final PTZDirection direction, int row, int column) {
        TextView view = new TextView(getContext());
        view.setText(arrow);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        view.setContentDescription(direction.name());
        view.setOnTouchListener((v, event) -> {
            if (listener == null) {
                // With no listener, nothing is reported and the event falls through to the cell's
                // own touch handling.
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onDirection(direction);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onStop();
            }
            // Consuming the press keeps the rest of the gesture coming to this cell, which is what
            // lets the matching UP or CANCEL reach onStop.
            return true;
        });
        LayoutParams params = new LayoutParams(spec(row), spec(column));
        params.width = size;
        params.height = size;
        addView(view, params);
    }

    public void setOnPTZListener(OnPTZListener listener) {
        this.listener = listener;
    }
}
