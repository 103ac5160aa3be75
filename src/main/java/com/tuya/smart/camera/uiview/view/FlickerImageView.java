package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * The snapshot's picture in landscape: a flash over the picture when one is taken, then the saved
 * picture shrinking toward the button that took it.
 */
public class FlickerImageView extends ImageView {
    public FlickerImageView(Context context) {
        this(context, null);
    }

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void loadImage(String path) {
        setImageURI(path == null ? null : Uri.parse(path.startsWith("/") ? "file://" + path : path));
    }

    /** A white flash over the picture. */
    public void alphaAnimation() {
        setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        setVisibility(VISIBLE);
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        flash.setFillAfter(true);
        startAnimation(flash);
    }

    /** Shows the picture full size, then shrinks it by scaleX/scaleY while moving it by (dx, dy). */
    public void setFlickerAnimation(float scaleX, float scaleY, int dx, int dy, int duration, boolean keep) {
        clearAnimation();
        setVisibility(VISIBLE);
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        android.view.ViewPropertyAnimator animator = animate().scaleX(scaleX).scaleY(scaleY)
                .translationX(dx).translationY(dy).setDuration(duration);
        if (!keep) {
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
        animator.start();
    }
}
