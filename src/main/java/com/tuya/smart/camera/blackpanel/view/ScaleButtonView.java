/*
 * A text view that cycles a zoom factor on each tap. The click listener takes the whole part of
 * the current factor, adds one, and wraps to 1 past the maximum. It then shows the result and
 * reports it. The maximum and the current factor can also be set from outside;
 * updateCurrentScaleFactor only changes the label and stored value, so calling it never triggers
 * the callback.
 */
package com.tuya.smart.camera.blackpanel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * The picture's zoom button: shows the current zoom ("1.0X"); a tap steps it up by one, back to 1
 * past the camera's maximum, and hands the new factor to its callback.
 */
public class ScaleButtonView extends TextView {
    public interface ClickCallback {
        void onScale(float factor);
    }

    private ClickCallback clickCallback;
    private float maxScaleFactor = 1f;
    private float currentScaleFactor = 1f;

    public ScaleButtonView(Context context) {
        this(context, null);
    }

    public ScaleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        updateCurrentScaleFactor(1f);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floors first, so a factor set from outside at 1.5 steps to 2, not 2.5; with
                // maximum 3 the taps go 1, 2, 3, 1.
                float next = (float) Math.floor(currentScaleFactor) + 1f;
                // With the default maximum of 1, every tap lands back on 1.
                if (next > maxScaleFactor) {
                    next = 1f;
                }
                updateCurrentScaleFactor(next);
                if (clickCallback != null) {
                    clickCallback.onScale(next);
                }
            }
        });
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public void updateCurrentScaleFactor(float factor) {
        currentScaleFactor = factor;
        // Locale.US keeps the decimal point a dot on every device: 2 shows "2.0X".
        setText(String.format(Locale.US, "%.1fX", factor));
    }
}
