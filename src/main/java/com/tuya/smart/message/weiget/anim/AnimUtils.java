/*
 * Animates views in and out (fade, horizontal slide, downward slide) and converts dp to pixels.
 * The three animation methods share the view's tag as a Boolean holding the last requested state.
 * A call that asks for the state already set does nothing, so a view passed here must have a null
 * or Boolean tag.
 */
package com.tuya.smart.message.weiget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtils {

    public static void showVisibility(final View view, final boolean show, boolean isAnim) {
        // A null tag means no state was requested yet, so the first call on a view always
        // animates.
        if (view.getTag() == null || ((Boolean) view.getTag()).booleanValue() != show) {

            // The view is made visible first so a fade-in can be seen; a fade-out also starts from
            // visible.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator;
            if (show) {
                objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            }
            if (isAnim) {
                objectAnimator.setDuration(300);
            } else {
                objectAnimator.setDuration(0);
            }
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden only if no later call set the tag to true, so an
                    // interrupted fade-out does not hide a view that is being shown again.
                    if (!show && Boolean.FALSE.equals(view.getTag())) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            });
            // The tag is set just before the animation starts, so a reverse call during the fade
            // starts a new animator at once.
            view.setTag(show);
            objectAnimator.start();
        }
    }

    public static void animMove(final View view, boolean show, float valueX, boolean isAnim) {
        // Slides from 0 to valueX when showing and back to 0 when hiding; visibility is not
        // changed here.
        if (view.getTag() == null || ((Boolean) view.getTag()).booleanValue() != show) {
            ObjectAnimator objectAnimator;
            if (show) {
                objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, valueX);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(view, "translationX", valueX, 0f);
            }
            if (isAnim) {
                objectAnimator.setDuration(300);
            } else {
                objectAnimator.setDuration(0);
            }
            objectAnimator.start();
            view.setTag(show);
        }

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Slides between 0 and the current height, and the height is read when the call is
     * made.
     */
    public static void animToBottom(final View view, boolean show) {
        if (view.getTag() == null || ((Boolean) view.getTag()).booleanValue() != show) {
            ObjectAnimator objectAnimator;
            if (show) {
                // A view that has not been laid out yet has height 0, so in that case the slide
                // moves nothing.
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
            } else {
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
            }
            objectAnimator.setDuration(300);
            objectAnimator.start();
            view.setTag(show);
        }
    }
}
