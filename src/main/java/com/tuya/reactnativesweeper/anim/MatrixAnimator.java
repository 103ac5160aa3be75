/*
 * Tweens between two matrices over 300 ms by blending each of the nine values linearly from start
 * to end. The values are copied out when animate is called, so later changes to from or to don't
 * affect the run. Each frame hands the listener a new Matrix, and the end callback follows the
 * last frame. animate must run on a thread with a Looper, as ValueAnimator requires.
 */
package com.tuya.reactnativesweeper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;

/** Moves a map from one matrix to another, value by value, telling each step and the end. */
public class MatrixAnimator {
    private static final long DURATION = 300;

    public interface AnimationListener {
        void onAnimationUpdate(Matrix matrix);

        void onAnimationEnd();
    }

    public static void animate(Matrix from, Matrix to, final AnimationListener listener) {
        final float[] start = new float[9];
        final float[] end = new float[9];
        from.getValues(start);
        to.getValues(end);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Example: at fraction 0.5, scale values 1 and 3 give 2. Because each entry is
                    // blended on its own, the in-between matrices of a rotation need not be pure
                    // rotations.
                    values[i] = start[i] + (end[i] - start[i]) * fraction;
                }
                // A fresh matrix each frame, so the listener may keep the one it gets.
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                listener.onAnimationUpdate(matrix);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }
}
