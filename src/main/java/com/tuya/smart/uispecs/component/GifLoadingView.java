/*
 * A FrameLayout built in code that holds a single indeterminate ProgressBar at its natural size,
 * centred in whatever space the layout gives it.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A page's loading mark: a spinning wheel in its middle.
 */
public class GifLoadingView extends FrameLayout {

    public GifLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
