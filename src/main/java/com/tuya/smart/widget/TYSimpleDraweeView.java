/*
 * Extends the drawee view with a way to show a ready drawable directly; the constructors only pass
 * their arguments through.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image view the UI kit loads pictures into (by URI or resource), over Fresco's.
 */
public class TYSimpleDraweeView extends SimpleDraweeView {

    public TYSimpleDraweeView(Context context) {
        super(context);
    }

    public TYSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows a ready drawable in place of a loaded image. */
    public void setActualImageResource(Drawable drawable) {
        // Dropping the controller stops an earlier URI load from replacing the drawable.
        setController(null);
        // Progress 1 marks the image as finished, and true shows it at once with no fade.
        getHierarchy().setImage(drawable, 1f, true);
    }
}
