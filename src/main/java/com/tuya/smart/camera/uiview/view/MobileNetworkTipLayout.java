/*
 * Shows a text tip, hidden at first, that show() makes visible. The tip hides itself 3000 ms after
 * the latest show(). The hide runnable is posted on the view's own message queue, so each call
 * restarts the countdown.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/** A tip over the picture that the video plays over the mobile network; it hides itself after 3 s. */
public class MobileNetworkTipLayout extends TextView {
    public MobileNetworkTipLayout(Context context) {
        this(context, null);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.ipc_playback_mobile_network_tip);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC000000);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Drops a hide still pending from an earlier show(). A second call 2 s after the first
        // then keeps the tip up a full 3 s more instead of 1 s.
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
}
