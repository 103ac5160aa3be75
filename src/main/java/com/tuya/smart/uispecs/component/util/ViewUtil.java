/*
 * Wraps a button's click listener so that taps arriving too soon after one that was passed on are
 * dropped.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click handling of the dialogs' buttons.
 */
public class ViewUtil {

    private static final long REPEAT_INTERVAL = 500;

    /**
     * Passes a click on only when the view's last passed click is at least half a second ago.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Each wrapped view keeps its own time of the last passed click, and 0 means no click
            // has passed yet.
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Dropped clicks leave last unchanged, so with taps at 1000, 1300 and 1600 ms the
                // first and third pass. Uptime is used so that changes to the wall clock have no
                // effect.
                if (last != 0 && now - last < REPEAT_INTERVAL) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
