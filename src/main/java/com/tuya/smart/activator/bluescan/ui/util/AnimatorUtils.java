/*
 * Both fades use the view's ViewPropertyAnimator for 300 ms. viewGone sets the view to GONE only
 * when its fade ends and then puts alpha back to 1. Because a view's animator keeps its listener
 * between animations, viewVisible sets it to null so the hide listener from viewGone is not
 * reused.
 */
package com.tuya.smart.activator.bluescan.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

/**
 * Fades the scan page's views in and out.
 */
public class AnimatorUtils {
    private static final long DURATION = 300;

    public static void viewVisible(Context context, View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    public static void viewGone(Context context, View view) {
        // A view that is already gone gets no fade and no end listener.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Alpha goes back to 1 so that a later plain setVisibility(VISIBLE) shows the view
                // opaque.
                view.setAlpha(1f);
            }
        });
    }

    /** The first view fades out while the second fades in in its place. */
    public static void animStatusChanged(Context context, View from, View to) {
        viewGone(context, from);
        viewVisible(context, to);
    }
}
