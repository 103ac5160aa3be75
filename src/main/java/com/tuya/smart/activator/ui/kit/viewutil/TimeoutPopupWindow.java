/*
 * Builds the popup in code on each call to show: a white vertical layout holding the message and
 * two tappable text rows, anchored to the bottom of the activity's window. Each row closes the
 * popup before calling its listener, and with a null listener it only closes. show returns the
 * window, so the caller can dismiss it itself, for instance when the activity goes away.
 */
package com.tuya.smart.activator.ui.kit.viewutil;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.activator.ui.kit.R;

/**
 * The bottom window shown when a search found nothing in time: search again, or add the device
 * by hand.
 */
public class TimeoutPopupWindow {

    public interface OnClickTimeoutListener {
        /** Search again. */
        void onClickRetry();
    }

    public interface OnClickAddManaulListener {
        void onClickAddManual();
    }

    public static PopupWindow show(Activity activity, String content, OnClickTimeoutListener timeoutListener,
                                   OnClickAddManaulListener addManualListener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 24 dp in pixels: at a density of 3 this is 72.
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // Focusable, so it takes key and touch input while shown.
        PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, the popup can close on outside touches and the back key.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(0xFF222222);
        layout.addView(text);
        TextView retry = button(activity, layout, activity.getString(R.string.ty_activator_retry));
        retry.setOnClickListener(v -> {
            window.dismiss();
            if (timeoutListener != null) timeoutListener.onClickRetry();
        });
        TextView manual = button(activity, layout, activity.getString(R.string.ty_activator_add_manually));
        manual.setOnClickListener(v -> {
            window.dismiss();
            if (addManualListener != null) addManualListener.onClickAddManual();
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return window;
    }

    /**
     * Adds the row to parent itself, so rows appear in call order, with retry above manual.
     */
    private static TextView button(Activity activity, LinearLayout parent, String label) {
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextColor(0xFF1E6FD9);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(0, pad, 0, pad);
        parent.addView(button);
        return button;
    }
}
