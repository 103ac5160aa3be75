/*
 * A platform seek bar with colour setters built on tint lists: progress tint for the scrubber,
 * progress background tint for the track, background tint for the ripple, and a two-state thumb
 * tint. Its listener adapter passes this subclass to callers. It also stores an indicator-popup
 * flag, which starts as true, for other code to read.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * The spec seek bar: the platform seek bar with its scrubber, track, ripple and thumb colours set
 * by code and a progress listener that gets the bar back.
 */
public class SeekBar extends android.widget.SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Only stored and returned here; nothing in this class draws anything based on it.
     */
    private boolean indicatorPopupEnabled = true;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setRippleColor(int color) {
        // The tint goes on the view's background, which is where the touch ripple is drawn.
        setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /** The thumb's colour, and its colour while pressed. */
    public void setThumbColor(int color, int pressedColor) {
        // A ColorStateList uses the first state set that matches. The empty set matches every
        // state, so it must come last as the fallback: pressed uses pressedColor, and every other
        // state uses color.
        setThumbTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
    }

    public void setIndicatorPopupEnabled(boolean enabled) {
        indicatorPopupEnabled = enabled;
    }

    public boolean isIndicatorPopupEnabled() {
        return indicatorPopupEnabled;
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // Installs one adapter through setOnSeekBarChangeListener, which replaces any listener set
        // before; passing null removes it.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }
}
