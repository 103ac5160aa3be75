/*
 * Adds nothing to FrameLayout and has only the Context constructor, so XML inflation, which needs
 * an AttributeSet constructor, cannot create it.
 */
package com.tuya.smart.reactnative.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a React view is put in.
 */
public class TYReactRootView extends FrameLayout {
    public TYReactRootView(Context context) {
        super(context);
    }
}
