/*
 * A centred white label whose alpha carries its state. showWaveAnimation loops the alpha between 1
 * and 0.3, 600 ms each way; clearWaveAnimation or dismissMonidicator cancels the loop and sets the
 * alpha back to full. The animator is made on the first wave and reused, so isWaving reports
 * whether that one animator is running.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The "speaking" sign over a camera's picture while one talks to it: shown or dismissed, and
 * pulsing (the wave) while the voice goes out. Smaller in a crowded grid.
 */
public class RippleGroupView extends TextView {
    private ObjectAnimator wave;

    public RippleGroupView(Context context) {
        this(context, null);
    }

    public RippleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(R.string.ipc_multi_speaking);
    }

    /** Text size for a grid of the given number of cells. */
    public void setSize(int cells) {
        // More than 4 cells gives 10 sp, 2 to 4 cells give 12 sp, and 1 or fewer gives 16 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, cells > 4 ? 10 : cells > 1 ? 12 : 16);
    }

    public void showMonidicator() {
        // Only restores full alpha; it neither starts nor stops the wave.
        setAlpha(1f);
    }

    public void dismissMonidicator() {
        // Stops the wave and restores alpha; the view's visibility is left as it is.
        clearWaveAnimation();
    }

    public void showWaveAnimation() {
        if (wave == null) {
            // Animates the view's alpha property. A cancel leaves whatever value it had reached,
            // which is why clearWaveAnimation resets it to 1.
            wave = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            wave.setDuration(600);
            wave.setRepeatMode(ValueAnimator.REVERSE);
            wave.setRepeatCount(ValueAnimator.INFINITE);
        }
        wave.start();
    }

    public boolean isWaving() {
        return wave != null && wave.isRunning();
    }

    public void clearWaveAnimation() {
        if (wave != null) {
            wave.cancel();
        }
        setAlpha(1f);
    }
}
