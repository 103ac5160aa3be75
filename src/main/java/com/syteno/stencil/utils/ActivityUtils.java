/*
 * Wraps Activity start, start-for-result and finish so that each is followed by a page transition
 * chosen by an int code, which overridePendingTransition maps to a pair of enter and exit
 * animations. Every entry point returns silently on a null activity. BaseActivityUtils forwards to
 * these methods unchanged.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.R;

/**
 * Starts and closes activities with the app's page transitions. The direction codes:
 * 0 forward, 1 back, 2 fade in and out, 3 slide up from the bottom, 4 slide down to the bottom,
 * 5 scale in, 6 scale out; any other code (-1) means no animation.
 */
public class ActivityUtils {

    private static final int ANIMATE_NONE = -1;
    private static final int ANIMATE_FORWARD = 0;
    private static final int ANIMATE_BACK = 1;
    private static final int ANIMATE_EASE_IN_OUT = 2;
    private static final int ANIMATE_SLIDE_TOP_FROM_BOTTOM = 3;
    private static final int ANIMATE_SLIDE_BOTTOM_FROM_TOP = 4;
    private static final int ANIMATE_SCALE_IN = 5;
    private static final int ANIMATE_SCALE_OUT = 6;

    public static void startActivity(Activity activity, Intent intent, int direction, boolean finishLastActivity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
        if (finishLastActivity) {
            activity.finish();
        }
        // The transition is set after startActivity and finish because Android applies
        // overridePendingTransition to the switch just requested. Finishing the caller first means
        // the new page replaces it in the back stack instead of stacking on it.
        overridePendingTransition(activity, direction);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int direction, boolean finishLastActivity) {
        if (activity == null) {
            return;
        }
        // requestCode is passed through unchanged, so the result comes back to this activity's
        // onActivityResult under that code.
        activity.startActivityForResult(intent, requestCode);
        if (finishLastActivity) {
            activity.finish();
        }
        overridePendingTransition(activity, direction);
    }

    public static void back(Activity activity) {
        // Plain back uses code 1: the previous page slides in from the left while the current one
        // slides out to the right.
        back(activity, ANIMATE_BACK);
    }

    public static void back(Activity activity, int direction) {
        if (activity == null) {
            return;
        }
        activity.finish();
        overridePendingTransition(activity, direction);
    }

    public static void overridePendingTransition(Activity activity, int direction) {
        if (activity == null) {
            return;
        }
        // Each case gives the enter animation of the incoming page first, then the exit animation
        // of the outgoing one; for example, code 3 slides the new page up from the bottom while
        // the old one stays put.
        switch (direction) {
            case ANIMATE_FORWARD:
                activity.overridePendingTransition(R.anim.stencil_slide_in_right, R.anim.stencil_slide_out_left);
                break;
            case ANIMATE_BACK:
                activity.overridePendingTransition(R.anim.stencil_slide_in_left, R.anim.stencil_slide_out_right);
                break;
            case ANIMATE_EASE_IN_OUT:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ANIMATE_SLIDE_TOP_FROM_BOTTOM:
                activity.overridePendingTransition(R.anim.stencil_slide_in_bottom, R.anim.stencil_stay);
                break;
            case ANIMATE_SLIDE_BOTTOM_FROM_TOP:
                activity.overridePendingTransition(R.anim.stencil_stay, R.anim.stencil_slide_out_bottom);
                break;
            case ANIMATE_SCALE_IN:
                activity.overridePendingTransition(R.anim.stencil_scale_in, android.R.anim.fade_out);
                break;
            case ANIMATE_SCALE_OUT:
                activity.overridePendingTransition(android.R.anim.fade_in, R.anim.stencil_scale_out);
                break;
            default:
                // Zero for both resources turns the animation off, so -1 or any unlisted code
                // gives an instant switch.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
