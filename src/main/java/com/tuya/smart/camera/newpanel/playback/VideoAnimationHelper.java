/*
 * Animates a view's height from one value to another by rewriting its RelativeLayout params on
 * every animation frame. Only one animation runs at a time: a start request made while one is
 * running is dropped, and cancelAnimation stops the current one.
 */
package com.tuya.smart.camera.newpanel.playback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

public class VideoAnimationHelper {
    /**
     * The last animator started; it is kept after it ends, so isAnimationRunning and
     * cancelAnimation can still check it.
     */
    private ValueAnimator videoAnimation;
    public boolean isAnimationRunning() {
        return videoAnimation != null && videoAnimation.isRunning();
    }
    public void startVideoAnimation(final View tagView, final RelativeLayout.LayoutParams layoutParams, int startHeight, int targetHeight, Animator.AnimatorListener listener, long duration) {
        // The request is dropped rather than restarted, so its heights, duration and listener are
        // never used.
        if (isAnimationRunning()) {
            return;
        }
        videoAnimation = ValueAnimator.ofInt(startHeight, targetHeight)
                .setDuration(duration);
        videoAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // The same params object is changed and set again on each frame; setLayoutParams
                // makes the view lay out with the new height.
                layoutParams.height = height;
                tagView.setLayoutParams(layoutParams);
            }
        });
        if (listener != null) {
            videoAnimation.addListener(listener);
        }
        videoAnimation.start();
    }
    public void cancelAnimation() {
        if (videoAnimation != null) {
            // On a running ValueAnimator, cancel calls onAnimationCancel and then onAnimationEnd
            // on any listener that was passed in.
            videoAnimation.cancel();
        }
    }
}
