/*
 * Styles an input through its config delegate from a UI-config theme id, at construction or on
 * setThemeId. setMaxInputCount replaces its filters with one length limit. Single omit, once on,
 * switches between one ellipsized line and multiple lines as callers report focus.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.api.ITYBaseConfig;

/**
 * The base input: hint and text colours and font from a UI-config theme id, an input length
 * limit, and a single-line ellipsized look while it has no focus ("single omit").
 */
public class TYEditText extends AppCompatEditText implements ITYBaseConfig {
    private final TYEditConfigDelegate configDelegate = new TYEditConfigDelegate(this);
    /**
     * Off by default; while it is off, setSingleOmitText changes nothing.
     */
    private boolean singleOmit;

    public TYEditText(Context context) {
        this(context, null);
    }

    public TYEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThemeId(TYThemeUtil.getTYThemeID(context, attrs));
    }

    @Override
    public void setThemeId(String themeId) {
        configDelegate.setThemeId(themeId);
        configDelegate.loadConfig();
    }

    public boolean isSingleOmit() {
        return singleOmit;
    }

    public void setSingleOmit(boolean singleOmit) {
        this.singleOmit = singleOmit;
        // Applies the look for the present focus at once, instead of waiting for the next focus
        // report.
        setSingleOmitText(isFocused());
    }

    /** With single omit on, the text shows on one ellipsized line until the input has focus. */
    public void setSingleOmitText(boolean focused) {
        if (!singleOmit) {
            return;
        }
        // The view does not watch its own focus. Example: called with false, the text becomes one
        // line ending in an ellipsis; called with true, it wraps again with no ellipsis.
        setSingleLine(!focused);
        setEllipsize(focused ? null : TextUtils.TruncateAt.END);
    }

    /** Limits the input to maxCount characters; 0 or less removes the limit. */
    public void setMaxInputCount(int maxCount) {
        // Any filter set before is dropped either way; 0 gives an empty filter array.
        setFilters(maxCount > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxCount)} : new InputFilter[0]);
    }
}
