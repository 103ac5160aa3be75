/*
 * Both constructors go through the two-argument one, which inflates the layout with attach true,
 * so the layout's views become this frame's own children.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tuya.smart.jsbridge.R;

/**
 * The web container's error page: a message and a reload button over the page.
 */
public class WebErrorView extends FrameLayout {

    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hybrid_web_error_view, this, true);
    }
}
