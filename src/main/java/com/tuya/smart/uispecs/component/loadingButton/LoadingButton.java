/*
 * A text view that toggles a loading state: while loading it disables itself and appends an
 * ellipsis to its text, and afterwards it restores the saved text.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that, while loading, takes no clicks and shows its text with an ellipsis.
 */
public class LoadingButton extends AppCompatTextView {

    private CharSequence mText;
    private boolean mLoading;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoading(boolean loading) {
        // Repeated calls with the same state return early, so the saved text is never overwritten
        // with its ellipsis version.
        if (loading == mLoading) {
            return;
        }
        mLoading = loading;
        setEnabled(!loading);
        if (loading) {
            // The text saved here is what setLoading(false) puts back, so any text set while
            // loading is replaced when loading ends.
            mText = getText();
            setText(mText + "…");
        } else {
            setText(mText);
        }
    }
}
