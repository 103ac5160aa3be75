/*
 * Drops repeat clicks within 500 ms. It does this either per view, through a wrapped click
 * listener, or app-wide, through one static timestamp shared by every clickView(IViewClick) call.
 */
package com.tuya.smart.camera.utils;

import android.os.SystemClock;
import android.view.View;

/** View clicks with repeated taps within a short window dropped. */
public class RXClickUtils {
    private static final long WINDOW_MS = 500;
    private static long sLastViewClick;

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    public interface IViewClick {
        void onClick();
    }

    public static void clickView(View view, IRxCallback callback) {
        if (view == null) {
            return;
        }
        // Each wrapped view keeps its own last-click time in this one-element array, so two views
        // never block each other.
        final long[] last = {0};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            // Taps 300 ms apart run the first and the third, since a dropped tap does not move the
            // window.
            if (now - last[0] >= WINDOW_MS || last[0] == 0) {
                last[0] = now;
                callback.rxOnClick(v);
            }
        });
    }

    /** Runs a click's work at once, unless another ran within the window. */
    public static synchronized void clickView(IViewClick click) {
        long now = SystemClock.elapsedRealtime();
        // The timestamp is shared by all callers, so a click within 500 ms of any other is
        // dropped. synchronized keeps two threads from both passing the check.
        if (sLastViewClick == 0 || now - sLastViewClick >= WINDOW_MS) {
            sLastViewClick = now;
            click.onClick();
        }
    }
}
