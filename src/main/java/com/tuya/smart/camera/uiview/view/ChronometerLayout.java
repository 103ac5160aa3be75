/*
 * Shows a red dot and a white running clock in a row. The row is hidden until startRecordRefresh
 * and hidden again by stopRecordRefresh.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The recording time over a camera's picture: shown and counting while it records. */
public class ChronometerLayout extends LinearLayout {
    private final Chronometer chronometer;

    public ChronometerLayout(Context context) {
        this(context, null);
    }

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView dot = new TextView(context);
        dot.setText("● ");
        dot.setTextColor(Color.RED);
        addView(dot);
        chronometer = new Chronometer(context);
        chronometer.setTextColor(Color.WHITE);
        addView(chronometer);
        setVisibility(GONE);
    }

    public void startRecordRefresh(Context context) {
        // The base is set to now, so each start counts from zero again rather than from where the
        // last stop left off.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        // Stopping halts the clock's ticking, and hiding removes the whole row, dot included.
        chronometer.stop();
        setVisibility(GONE);
    }
}
