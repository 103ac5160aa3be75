/*
 * A text view whose only addition is switching its gravity between start and horizontal centre.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A dialog text that is aligned to the left or centred.
 */
public class AlignTextVIew extends AppCompatTextView {

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the whole gravity value, so a vertical gravity set earlier is not kept.
     */
    public void setIsOnLeft(boolean isOnLeft) {
        setGravity(isOnLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
    }
}
