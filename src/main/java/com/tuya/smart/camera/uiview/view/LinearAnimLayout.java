/*
 * LinearLayout whose setVisibility fades alpha over ANIM_TIME milliseconds instead of switching at
 * once. VISIBLE fades toward 1, and any other value fades toward 0 and then sets GONE, so
 * INVISIBLE also ends as GONE. The real visibility changes through super only when the fade ends.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearAnimLayout extends LinearLayout {

    private ValueAnimator mValueAnimator;

    public LinearAnimLayout(Context context) {
        super(context);
    }

    public LinearAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps to the final alpha and runs the end listener, so a detached view keeps the
        // requested visibility rather than a half-faded state.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // A request matching the current visibility starts no animation unless a fade is running.
        if (getVisibility() == visibility && (mValueAnimator == null || !mValueAnimator.isRunning())) {
            return;
        }
        boolean isOpen = visibility == VISIBLE;
        doAnim(isOpen);
    }

    public static final int ANIM_TIME = 350;

    private void doAnim(final boolean isOpen) {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        // Cancelling above fires the old fade's end listener, which may set GONE, so the view is
        // made visible only after that for the new fade to show.
        super.setVisibility(VISIBLE);
        float from = getAlpha();
        float to = isOpen ? 1f : 0f;
        mValueAnimator = ValueAnimator.ofFloat(from, to);
        // Restarts keep the full duration: halting a fade-out at alpha 0.5 and reopening runs 0.5
        // to 1 over 350 ms. Equal ends give a zero-length run that still applies the visibility.
        mValueAnimator.setDuration(to == from ? 0 : ANIM_TIME);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
            }
        });

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isOpen) {
                    LinearAnimLayout.super.setVisibility(VISIBLE);
                } else {
                    LinearAnimLayout.super.setVisibility(GONE);
                }
            }
        });
        mValueAnimator.start();
    }
}
