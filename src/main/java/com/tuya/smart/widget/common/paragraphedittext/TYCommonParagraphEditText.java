/*
 * Renders an edit field as a row of separate boxes, each holding a fixed number of characters,
 * with a cursor drawn after the last character. configure reads the styled attributes once at
 * construction, and initUI caps the total input length at boxes times characters per box. onDraw
 * replaces the platform drawing with onDrawParagraph, which draws each box background, the slice
 * of text that belongs to it and, while focused, the cursor drawable. onSelectionChanged keeps the
 * caret pinned at the end, so text is only appended or deleted at the tail. Text and focus
 * callbacks are forwarded to one externally set listener each.
 */
package com.tuya.smart.widget.common.paragraphedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper;
import com.tuya.smart.uicommoncomponents.BitmapUtils;
import com.tuya.smart.uicommoncomponents.R;

public class TYCommonParagraphEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Gap in pixels between neighbouring boxes; defaults to the theme dimension ty_theme_dimen_p4.
     */
    private float mTextboxSpacing;
    /**
     * Box width in pixels; zero means it is derived from the view width on first draw, and the
     * computed value is kept afterwards.
     */
    private float mTextboxWidth;
    /**
     * Number of boxes; together with mTextboxMaxTextNum it fixes the input length limit.
     */
    private int mTextboxMaxNum = 4;
    /**
     * Characters per box; text index k falls in box k / mTextboxMaxTextNum.
     */
    private int mTextboxMaxTextNum = 4;
    private float mTextSize;
    private int mTextColor;
    private Typeface mTypeface;

    /**
     * Drawn by hand as the cursor, since the platform cursor is hidden in initUI.
     */
    private Drawable cursorDrawable;

    private View.OnFocusChangeListener mEditTextFocusChangeListener;

    private TextWatcher mEditTextWatcher;

    /**
     * Set from onFocusChanged; the drawn cursor appears only while this is true.
     */
    private boolean isFocus=false;

    public TYCommonParagraphEditText(Context context) {
        super(context);
        configure(null);
    }

    public TYCommonParagraphEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(attrs);
    }

    public TYCommonParagraphEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(attrs);
    }

    private void configure(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TYCommonParagraphEditText, 0, 0);

        try {
            mTextboxSpacing = TyThemeViewHelper.getDimension(typedArray, R.styleable.TYCommonParagraphEditText_ty_common_pet_textboxSpacing, getResources().getDimension(R.dimen.ty_theme_dimen_p4));
            mTextboxWidth = TyThemeViewHelper.getDimension(typedArray, R.styleable.TYCommonParagraphEditText_ty_common_pet_textboxWidth, 0);
            mTextboxMaxNum = typedArray.getInt(R.styleable.TYCommonParagraphEditText_ty_common_pet_textboxMaxNum, 4);
            mTextboxMaxTextNum = typedArray.getInt(R.styleable.TYCommonParagraphEditText_ty_common_pet_textboxMaxTextNum, 4);
            mTextSize = TyThemeViewHelper.getDimension(typedArray, R.styleable.TYCommonParagraphEditText_android_textSize, getResources().getDimension(R.dimen.ty_theme_dimen_t6));
            mTextColor = TyThemeViewHelper.getColor(typedArray, R.styleable.TYCommonParagraphEditText_android_textColor, getResources().getColor(R.color.ty_theme_color_b6_n1));

            // -1 marks an absent fontFamily attribute, which getFont maps to null, so the paint's
            // typeface is left unchanged.
            int resId = typedArray.getResourceId(R.styleable.TYCommonParagraphEditText_android_fontFamily, -1);
            mTypeface = getFont(resId);

            cursorDrawable = TyThemeViewHelper.getDrawable(typedArray, R.styleable.TYCommonParagraphEditText_android_textCursorDrawable);
        } finally {
            typedArray.recycle();
        }
        // Falls back to the library's own cursor drawable, since onDrawParagraph uses
        // cursorDrawable whenever the view is focused.
        if (cursorDrawable == null) {
            cursorDrawable = getResources().getDrawable(R.drawable.ty_common_edittext_curso_style);
        }
        initUI();
    }

    private void initUI() {
        // The view is its own watcher so it can forward each callback to the single listener from
        // addEditTextChangedListener.
        addTextChangedListener(this);
        // The platform cursor and selection are turned off; onDrawParagraph draws its own cursor
        // and onSelectionChanged keeps the caret at the end.
        setCursorVisible(false);
        setTextIsSelectable(false);
        // Total length is boxes times characters per box, e.g. 4 × 4 = 16. The filter is set here
        // and set again by the box count and per-box length setters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * mTextboxMaxTextNum)});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        isFocus=focused;
        if (mEditTextFocusChangeListener != null) {
            mEditTextFocusChangeListener.onFocusChange(this, focused);
        }
    }

    /**
     * super.onDraw is not called, so nothing the EditText would normally render appears; all
     * visible output comes from onDrawParagraph.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        onDrawParagraph(canvas);
    }

    private void onDrawParagraph(Canvas canvas) {
        int paddingT = getPaddingRight() + getPaddingLeft();
        int needWidth = getWidth() - paddingT;

        // Example: width 300 with no padding, spacing 8 and 4 boxes gives (300 - 8 × 3) / 4 = 69
        // pixels per box. The result is stored in the field, so it is computed only while the
        // field is zero.
        if (mTextboxWidth == 0) {
            mTextboxWidth = (needWidth - mTextboxSpacing * (mTextboxMaxNum - 1)) / mTextboxMaxNum;
        }

        int startX = getPaddingLeft();

        // Only the first character's width is used below, as a fixed advance for centering the
        // text in every box.
        float[] widths = new float[getText().length()];

        getPaint().getTextWidths(getText(), 0, getText().length(), widths);

        float charWidth = 0;
        if (getText().length() > 0) {
            charWidth = widths[0];
        }

        if (mTypeface != null) {
            getPaint().setTypeface(mTypeface);
        }

        getPaint().setColor(mTextColor);

        int height = getHeight();

        // Box i shows text from i × n up to the smaller of (i + 1) × n and the length; with n = 4
        // and 10 characters, boxes 0 to 2 hold 4, 4 and 2 characters and box 3 stays empty.
        for (int i = 0; i < mTextboxMaxNum; i++) {
            Drawable currentDrawable = getResources().getDrawable(R.drawable.ty_common_shape_paragraph_edit_bg);
            Bitmap icon = BitmapUtils.INSTANCE.drawableToBitmap(currentDrawable, (int) mTextboxWidth, height);
            canvas.drawBitmap(icon, startX, getPaddingTop(), getPaint());
            if (getText().length() > i * mTextboxMaxTextNum) {
                float charStartX = startX + mTextboxWidth / 2;
                int startIndex = i * mTextboxMaxTextNum;
                int endIndex;
                if (getText().length() > (i + 1) * mTextboxMaxTextNum) {
                    endIndex = (i + 1) * mTextboxMaxTextNum;
                } else {
                    endIndex = getText().length();
                }
                Paint.FontMetrics metrics = getPaint().getFontMetrics();
                getPaint().setTextSize(mTextSize);
                float fontHeight = metrics.bottom - metrics.top;
                // The slice is centered by shifting left by half its character count times
                // charWidth; the baseline is placed so the font's top-to-bottom height is centered
                // on the view height.
                canvas.drawText(getText(), startIndex, endIndex, charStartX - (endIndex - startIndex) * charWidth / 2, height / 2 + fontHeight / 2 - metrics.bottom, getPaint());
            }
            // Boxes advance by width plus spacing, truncated to whole pixels.
            startX = (int) (startX + (mTextboxWidth + mTextboxSpacing));
        }

        if (isFocus){
            // The cursor follows the last partly filled box. Example with 4 characters per box and
            // 6 typed: lastLen is 2, the cursor goes to box 6 / 4 = 1, at that box's centered text
            // start plus the measured width of those 2 characters. With 8 typed, lastLen is 0 and
            // the cursor sits at the center of box 2.
            int lastLen=getText().length()%mTextboxMaxTextNum;
            float[] widthss = new float[lastLen];
            getPaint().getTextWidths(getText().toString().substring(getText().length()-lastLen), 0, lastLen, widthss);
            float widthSum=0;
            for(float w:widthss){
                widthSum+=w;
            }
            float cursorStartX=getPaddingLeft()+getText().length()/mTextboxMaxTextNum*(mTextboxWidth+mTextboxSpacing)+(mTextboxWidth/2-lastLen*charWidth/2)+widthSum;
            Bitmap cursorIcon = BitmapUtils.INSTANCE.drawableToBitmap(cursorDrawable,cursorDrawable.getIntrinsicWidth(), cursorDrawable.getIntrinsicHeight());
            // The cursor is drawn at its intrinsic size, vertically centered on the view height.
            canvas.drawBitmap(cursorIcon,cursorStartX,(height-cursorDrawable.getIntrinsicHeight())/2,getPaint());
        }
    }

    /**
     * Any selection other than a caret at the end is replaced by one there; setSelection calls
     * this method again with matching values, which then reach super.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();

        if (null != text) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }


    /**
     * Each TextWatcher callback only forwards to the external watcher, if one is set.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mEditTextWatcher != null) {
            mEditTextWatcher.afterTextChanged(s);
        }
        if (getText()!=null){
            int length=getText().length();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mEditTextWatcher != null) {
            mEditTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mEditTextWatcher != null) {
            mEditTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * Loads the font through Resources on API 26 and later and through ResourcesCompat below that.
     */
    private Typeface getFont(int resId) {
        if (resId == -1) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getResources().getFont(resId);
        }
        return ResourcesCompat.getFont(getContext(), resId);
    }

    /**
     * These setters only store the value; it takes effect on the next draw, which they do not
     * request.
     */
    public void setPetTextboxSpacing(float mTextboxSpacing) {
        this.mTextboxSpacing = mTextboxSpacing;
    }

    public void setPetTextboxWidth(float mTextboxWidth) {
        this.mTextboxWidth = mTextboxWidth;
    }

    /**
     * Box count and characters per box both reset the length filter, replacing any filters set
     * before. Example: 6 boxes of 2 characters gives a 12-character limit.
     */
    public void setPetTextboxMaxNum(int mTextboxMaxNum) {
        this.mTextboxMaxNum = mTextboxMaxNum;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.mTextboxMaxNum * mTextboxMaxTextNum)});
    }

    public void setPetTextboxMaxTextNum(int mTextboxMaxTextNum) {
        this.mTextboxMaxTextNum = mTextboxMaxTextNum;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * this.mTextboxMaxTextNum)});
    }

    public void setPetTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setPetTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * Replaces any earlier watcher; only one external watcher is kept.
     */
    public void addEditTextChangedListener(TextWatcher mTextWatcher) {
        this.mEditTextWatcher=mTextWatcher;
    }

    public void setEditTextFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mEditTextFocusChangeListener = onFocusChangeListener;
    }
}
