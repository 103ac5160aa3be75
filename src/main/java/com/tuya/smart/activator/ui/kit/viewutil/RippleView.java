/*
 * Custom view whose ValueAnimator loops a phase from 0 to 1 every three seconds, storing it and
 * redrawing on each tick. It starts when attached to a window and stops when detached, so it needs
 * no explicit calls. The public start and stop methods still let a page control it.
 */
package com.tuya.smart.activator.ui.kit.viewutil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching animation: circles that grow from the centre and fade, until stopped.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E6FD9);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void startRippleAnimation() {
        // Keeps a repeated call from restarting the cycle midway.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopRippleAnimation() {
        animator.cancel();
    }

    public boolean isRippleAnimationRunning() {
        return animator.isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRippleAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are spread a third of a cycle apart: at phase 0.5 they sit at 0.5, 0.833 and
            // 0.167 of the radius.
            float f = (phase + (float) i / RINGS) % 1f;
            // Opacity falls as a ring grows, from 127 at the centre to 0 at the edge.
            paint.setAlpha((int) (255 * (1f - f) * 0.5f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
