/*
 * Draws an animated status mark. start() sets the status and runs a 500 ms animator from 0 to 1;
 * each update stores progress and invalidates the view, and onDraw splits that single progress
 * into two phases. The first half sweeps a circle clockwise from the top, and the second half
 * draws a tick for success or two crossing strokes for failure. Nothing is drawn until loadSuccess
 * or loadFial is called.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mark of a success or failure tip: a circle drawn round, then a tick or a cross drawn in.
 * A listener given is told when the drawing ends.
 */
public class CustomStatusView extends View {

    private static final int NONE = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;

    /**
     * One white, round-capped stroke, 3 dp wide, is shared by the circle and the mark.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status = NONE;
    private float progress;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void loadSuccess() {
        loadSuccess(null);
    }

    public void loadSuccess(Animator.AnimatorListener listener) {
        start(SUCCESS, listener);
    }

    public void loadFial() {
        loadFial(null);
    }

    public void loadFial(Animator.AnimatorListener listener) {
        start(FAILURE, listener);
    }

    private void start(int newStatus, Animator.AnimatorListener listener) {
        status = newStatus;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (status == NONE) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float stroke = paint.getStrokeWidth();
        // Circle phase: progress 0.25 gives circle 0.5, a 180 degree arc; from progress 0.5 on,
        // the circle stays full.
        float circle = Math.min(progress * 2f, 1f);
        // Inset by the stroke width so the stroke is not clipped at the view's edges; -90 starts
        // the arc at the top.
        canvas.drawArc(stroke, stroke, w - stroke, h - stroke, -90, 360 * circle, false, paint);
        // Mark phase: it starts at progress 0.5, and progress 0.75 gives mark 0.5.
        float mark = Math.max(progress * 2f - 1f, 0f);
        if (mark <= 0) {
            return;
        }
        Path path = new Path();
        if (status == SUCCESS) {
            path.moveTo(w * 0.28f, h * 0.52f);
            // The tick's short stroke grows during the first half of mark toward (0.44w, 0.68h);
            // at mark 0.25 it has half its length.
            path.lineTo(w * 0.28f + w * 0.16f * Math.min(mark * 2f, 1f), h * 0.52f + h * 0.16f * Math.min(mark * 2f, 1f));
            if (mark > 0.5f) {
                float t = (mark - 0.5f) * 2f;
                // The long stroke then rises toward (0.74w, 0.36h); at mark 0.75, t is 0.5 and the
                // stroke reaches (0.59w, 0.52h).
                path.lineTo(w * 0.44f + w * 0.3f * t, h * 0.68f - h * 0.32f * t);
            }
        } else {
            // Both cross strokes grow together from the top corners, toward (0.66w, 0.66h) and
            // (0.34w, 0.66h).
            path.moveTo(w * 0.34f, h * 0.34f);
            path.lineTo(w * 0.34f + w * 0.32f * mark, h * 0.34f + h * 0.32f * mark);
            path.moveTo(w * 0.66f, h * 0.34f);
            path.lineTo(w * 0.66f - w * 0.32f * mark, h * 0.34f + h * 0.32f * mark);
        }
        canvas.drawPath(path, paint);
    }
}
