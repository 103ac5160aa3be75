/*
 * Wraps NumberPicker with its own listener and formatter types and adapts each to the platform
 * one. setData applies a whole TYPickerDataBean: range, texts, formatter, value, wrap, listener
 * and divider lines. The theme id from XML or from the bean is only stored here.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.bean.TYPickerDataBean;

/**
 * The wheel picker of the base widgets: a number picker whose rows may show formatted numbers
 * or given texts, built from a {@link TYPickerDataBean} (TYPickerController).
 */
public class TYPicker extends NumberPicker {
    /**
     * The platform divider height, kept so setSelectLine can put the lines back after hiding them.
     */
    private final int dividerHeight;
    private String tyThemeID;

    public interface OnValueChangeListener {
        void onValueChange(TYPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    public TYPicker(Context context) {
        this(context, null);
    }

    public TYPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerHeight = getSelectionDividerHeight();
        tyThemeID = TYThemeUtil.getTYThemeID(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // The adapter hands listeners this picker; null clears the listener.
        super.setOnValueChangedListener(listener == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(TYPicker.this, oldVal, newVal));
    }

    public void setFormatter(final Formatter formatter) {
        super.setFormatter(formatter == null ? null : (NumberPicker.Formatter) formatter::format);
    }

    /** Shows or hides the lines around the selected row. */
    public void setSelectLine(boolean show) {
        setSelectionDividerHeight(show ? dividerHeight : 0);
    }

    public void setTyThemeID(String tyThemeID) {
        this.tyThemeID = tyThemeID;
    }

    public String getTyThemeID() {
        return tyThemeID;
    }

    public void setData(TYPickerDataBean bean) {
        setTyThemeID(bean.tyThemeId);
        // Clearing the old texts first stops a previous, shorter array from being paired with the
        // new range.
        setDisplayedValues(null);
        setMinValue(bean.minValue);
        // When there are texts, their count sets the range. Example: minValue 1 and three texts
        // give 1 to 3, and maxValue is ignored.
        setMaxValue(bean.displayedValues != null && bean.displayedValues.length > 0
                ? bean.minValue + bean.displayedValues.length - 1 : bean.maxValue);
        if (bean.displayedValues != null && bean.displayedValues.length > 0) {
            setDisplayedValues(bean.displayedValues);
        }
        // NumberPicker shows displayed values in place of formatted numbers when both are set.
        setFormatter(bean.formatter);
        // Set after the range, so the value is fitted into the new one.
        setValue(bean.value);
        setWrapSelectorWheel(bean.wrapSelectorWheel);
        setOnValueChangedListener(bean.onValueChangedListener);
        setSelectLine(bean.isShowLine);
    }
}
