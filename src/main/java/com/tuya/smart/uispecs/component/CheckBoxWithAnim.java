/*
 * A check box whose two-argument setChecked fades the box in after a real state change. Animation
 * needs both the per-call flag and the instance-wide supportAnimate flag, which starts as true.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose state change can fade in, unless animation is switched off.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {
    private static final long FADE_MS = 200;
    private boolean supportAnimate = true;

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportAnimate(boolean supportAnimate) {
        this.supportAnimate = supportAnimate;
    }

    public void setChecked(boolean checked, boolean animate) {
        // The change is measured before setChecked runs, because afterwards isChecked already
        // equals checked and no change would be seen.
        boolean changed = checked != isChecked();
        setChecked(checked);
        if (changed && animate && supportAnimate) {
            // The view jumps to fully transparent and fades to opaque over 200 ms; setting the
            // same state again does not animate.
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_MS);
        }
    }
}
