/*
 * Stacks an EditText over a right-aligned counter TextView. A text watcher rewrites the counter
 * after every edit, setMaxCount changes both the length filter and the counter, and setThemeId
 * hands the theme id to the config delegate and then loads it. The public setters style the two
 * inner views directly.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.widget.api.ITYBaseConfig;

/**
 * A multi-line input with a counter of typed and allowed characters ("12/50") under it; its
 * colours and fonts may come from a UI-config theme id. Sizes are in px.
 */
public class TYAreaEditText extends LinearLayout implements ITYBaseConfig {
    /**
     * The limit in force until setMaxCount is called.
     */
    private static final int DEFAULT_MAX = 200;
    private final TYAreaEditDeletegate configDelegate = new TYAreaEditDeletegate(this);
    private final EditText editText;
    private final TextView numberView;
    /**
     * The number shown after the slash and enforced by the length filter; the two always change
     * together.
     */
    private int maxCount = DEFAULT_MAX;

    public TYAreaEditText(Context context) {
        this(context, null);
    }

    public TYAreaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        // Field initialisers have run before this body, so the filter starts at the default of
        // 200.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        numberView = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        addView(numberView, lp);
        // Only afterTextChanged is used, so the counter shows the text as stored, after the length
        // filter has cut it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNumber();
            }
        });
        // Sets the first counter text, "0/200", before any edit.
        updateNumber();
        // Applied last, once both inner views exist.
        setThemeId(TYThemeUtil.getTYThemeID(context, attrs));
    }

    private void updateNumber() {
        numberView.setText(editText.length() + "/" + maxCount);
    }

    @Override
    public void setThemeId(String themeId) {
        configDelegate.setThemeId(themeId);
        configDelegate.loadConfig();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Replaces every filter on the EditText, including any that a caller set through
        // getEditText.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        updateNumber();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * Takes pixels, not sp, as the counter's size setter also does.
     */
    public void setTextSize(float px) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setNumberAreaColor(int color) {
        numberView.setTextColor(color);
    }

    public void setNumberTextSize(float px) {
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setNumberTypeface(Typeface typeface) {
        numberView.setTypeface(typeface);
    }
}
