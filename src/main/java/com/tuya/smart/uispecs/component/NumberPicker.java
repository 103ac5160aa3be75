/*
 * Extends the platform number picker so that value-change callbacks carry this subclass. It can
 * also stop its value field from being typed into, or show and hide that field. The wheel, its
 * range and its formatter stay the platform's.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The platform number picker, whose value text can be made read-only (the wheel still turns) or
 * hidden.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A change of the picked value, with this picker. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Wraps the listener so callbacks receive this NumberPicker instead of the platform type;
        // passing null clears any listener that was set before.
        super.setOnValueChangedListener(listener == null ? null
                : (android.widget.NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(NumberPicker.this, oldVal, newVal));
    }

    /** The value can then only be changed by turning the wheel, not typed in. */
    public void disableInput() {
        // Blocking focus for all children keeps the value field from ever taking focus, so it
        // cannot take typed input.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows or hides the text field that holds the current value ({@link View#VISIBLE}, ...). */
    public void setInputTextVisible(int visibility) {
        // Only direct children are checked, and every EditText among them gets the visibility; if
        // there are none, nothing changes.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setVisibility(visibility);
            }
        }
    }
}
