/*
 * A SeekBar that adapts the platform OnSeekBarChangeListener to a two-method listener. Every
 * progress change is forwarded and the end of a touch is reported; the start of a touch is
 * dropped.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar whose track a caller paints (a hue or colour gradient, a tinted fill) and that reports
 * each move and the let-go to one listener.
 */
public class ColorSeekBar extends AppCompatSeekBar {

    public interface ColorSeekBarListener {
        void onSeekChange(int progress);

        void onSeekStopTouch();
    }

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorSeekBarListener(final ColorSeekBarListener listener) {
        // Passing null clears the listener, and a new call replaces the earlier one, since the
        // seek bar holds a single change listener.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls made from code also reach
                // onSeekChange.
                listener.onSeekChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onSeekStopTouch();
            }
        });
    }
}
