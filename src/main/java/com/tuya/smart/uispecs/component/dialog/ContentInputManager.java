/*
 * Builds a one-field dialog content from the input layout, with an optional hint, starting text
 * and length limit. Every edit reports the full text to an optional listener, and getData returns
 * the current text when the dialog is confirmed.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

/**
 * A dialog content with one text field; its data is the text typed.
 */
public class ContentInputManager extends IContentManager {

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    private final EditText mEditText;
    private TextChangeListener mListener;

    public ContentInputManager(Context context, String hint, String text, int maxLength) {
        super(context, R.layout.uispecs_layout_family_dialog_content_input, null);
        mEditText = mContentView.findViewById(R.id.et_input);
        mEditText.setHint(hint);
        // A maxLength of 0 or less means no length limit; a positive value replaces any filters
        // the layout set.
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Null or empty starting text leaves the field blank, so the hint shows; otherwise the
        // cursor is placed after the last character.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(mEditText.length());
        }
        // The watcher is added after the starting text is set, so that text never reaches the
        // listener.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setListener, or while no listener is set, are not reported.
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setListener(TextChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public Object getData() {
        // Returns the text as a String, which is empty rather than null when nothing is typed.
        return mEditText.getText().toString();
    }
}
