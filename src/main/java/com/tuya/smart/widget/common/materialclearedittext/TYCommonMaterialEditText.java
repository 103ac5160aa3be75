/*
 * An EditText that draws a small label in its top padding and animates it in when focus arrives
 * and out when focus leaves an empty field. init reads the styled attributes and keeps the
 * layout's own padding as inner padding. It then computes the extra label space, marks the label
 * shown if text already exists, and installs a focus listener. That listener flips
 * floatingLabelShowning and runs an ObjectAnimator on the "floatingLabelFraction" property, whose
 * setter invalidates. onDraw then uses the fraction to place and fade the label and to grow the
 * padding through correctPaddings. Focus clears the hint, and onDraw restores it once the fraction
 * is back at zero.
 */
package com.tuya.smart.widget.common.materialclearedittext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.uicommoncomponents.Density;
import com.tuya.smart.uicommoncomponents.R;
import com.tuya.smart.widget.TYEditText;

public class TYCommonMaterialEditText extends TYEditText {

    /**
     * When false, onDraw draws no label and the focus listener only invalidates and forwards,
     * while initPadding reserves just floatingLabelPadding on top.
     */
    private boolean isFloatingLabelShow;

    /**
     * When true, onDraw uses 1 in place of the animated fraction, so position, alpha and padding
     * are all at their full values.
     */
    private boolean floatingLabelAlwaysShown;

    TextPaint textPaint;

    private CharSequence floatingLabelText;

    /**
     * Hint captured at init, because focusing sets the hint to "" and onDraw needs the original to
     * put back.
     */
    private CharSequence hintText;

    private int floatingLabelPadding;

    private int floatingLabelTextSize;

    private int floatingLabelTextColor;

    private Typeface typeface;

    private Typeface accentTypeface;

    private boolean floatingLabelAnimating;

    /**
     * Padding from the layout attributes, kept apart so correctPaddings can add the animated extra
     * on top without it accumulating across frames.
     */
    private int innerPaddingLeft;

    private int innerPaddingTop;

    private int innerPaddingRight;

    private int innerPaddingBottom;

    /**
     * Full extra top space at fraction 1; onDraw scales it by the fraction.
     */
    private int extraPaddingTop;

    private int extraPaddingBottom;

    /**
     * Target state of the label, set when an animation starts, whereas floatingLabelFraction is
     * the current animated position.
     */
    private boolean floatingLabelShowning;

    /**
     * Runs from 0 (hidden) to 1 (shown); the animator writes it by reflection through
     * setFloatingLabelFraction, so renaming that setter stops the animation.
     */
    private float floatingLabelFraction;

    ObjectAnimator labelAnimator;

    View.OnFocusChangeListener outerFocusChangeListener;
    /**
     * The inner listener is the one installed on the View; the outer one is the caller's and is
     * invoked after the label handling.
     */
    View.OnFocusChangeListener innerFocusChangeListener;

    public TYCommonMaterialEditText(Context context) {
        super(context);
        // textPaint must exist before init, which sets the accent typeface on it.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, null);
    }

    public TYCommonMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }

    public TYCommonMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        // In the layout editor preview, all setup is skipped and the fields keep their defaults.
        if (isInEditMode()) return;

        // init attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TYCommonMaterialEditText);

        isFloatingLabelShow = a.getBoolean(R.styleable.TYCommonMaterialEditText_ty_common_met_showLable, false);

        floatingLabelAlwaysShown = a.getBoolean(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelAlwaysShown, false);

        // Read before any setHint("") so the original hint is preserved.
        hintText = getHint();

        floatingLabelText = a.getString(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelText);
        if (floatingLabelText == null) {
            floatingLabelText = hintText;
        }

        // Falls back to the dp_2 dimension when the attribute is absent.
        floatingLabelPadding = a.getDimensionPixelSize(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelPadding, getResources().getDimensionPixelSize(R.dimen.dp_2));

        floatingLabelTextSize = a.getDimensionPixelSize(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelTextSize, getResources().getDimensionPixelSize(R.dimen.ty_theme_dimen_t1));

        floatingLabelTextColor = a.getColor(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelTextColor, getResources().getColor(R.color.ty_theme_color_b1_n3));

        // Defaults to true; getLabelAnimator turns this into a 300 ms or 0 ms duration.
        floatingLabelAnimating = a.getBoolean(R.styleable.TYCommonMaterialEditText_ty_common_met_floatingLabelAnimating, true);

        String accentTypefaceAttr = a.getString(R.styleable.TYCommonMaterialEditText_ty_common_met_accentTypeface);
        if (accentTypefaceAttr != null && !isInEditMode()) {
            accentTypeface = getCustomTypeface(accentTypefaceAttr);
            textPaint.setTypeface(accentTypeface);
        }

        // 使用方可以自己指定输入框的字体样式
        String typefaceAttr = a.getString(R.styleable.TYCommonMaterialEditText_ty_common_met_typeface);
        if (typefaceAttr != null && !isInEditMode()) {
            typeface = getCustomTypeface(typefaceAttr);
            setTypeface(typeface);
        }
        a.recycle();

        // 将 EditText 本身设置 padding 改为 padding + extra_paddings
        int[] attrsArray = new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
        };
        a = context.obtainStyledAttributes(attrs, attrsArray);
        // Indices follow attrsArray; each side falls back to the general padding, which defaults
        // to 0. Example: padding 8px and paddingLeft 4px give left 4 and top, right, bottom 8.
        int padding = a.getDimensionPixelSize(0, 0);
        innerPaddingLeft = a.getDimensionPixelSize(1, padding);
        innerPaddingTop = a.getDimensionPixelSize(2, padding);
        innerPaddingRight = a.getDimensionPixelSize(3, padding);
        innerPaddingBottom = a.getDimensionPixelSize(4, padding);
        a.recycle();

        // Padding comes first because initText and later draws rely on extraPaddingTop and
        // extraPaddingBottom.
        initPadding();

        initText();

        initFloatingLabel();
    }


    private void initPadding() {
        // Example: label text size 12px and padding 2px give extra top 14px and extra bottom 2px;
        // with the label off the top gets only 2px.
        extraPaddingTop = isFloatingLabelShow ? (floatingLabelTextSize + floatingLabelPadding) : floatingLabelPadding;
        extraPaddingBottom = floatingLabelPadding;
    }

    private void initText() {
        // With preset text, the cursor is placed at the end and the label starts fully shown
        // without animating.
        if (!TextUtils.isEmpty(getText())) {
            CharSequence initialValue = getText();
            setText(null);
            setText(initialValue);
            setSelection(initialValue.length());
            floatingLabelFraction = 1.0f;
            floatingLabelShowning = true;
        }
    }

    private void initFloatingLabel() {
        // Assigning innerFocusChangeListener here routes any later setOnFocusChangeListener call
        // into the outer slot.
        super.setOnFocusChangeListener(innerFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFloatingLabelShow) {
                    // 获得焦点
                    if (hasFocus) {
                        // Hint is blanked so it does not overlap the label; onDraw restores it.
                        setHint("");
                        if (!floatingLabelShowning) {
                            floatingLabelShowning = true;
                            getLabelAnimator().start();
                        }
                    }
                    // 失去焦点并且如果没有文字，则清除状态
                    else {
                        // The label only hides when the field is empty; with text it stays up
                        // after focus leaves.
                        if (getText().length() == 0 && floatingLabelShowning) {
                            floatingLabelShowning = false;
                            getLabelAnimator().reverse();
                        }
                    }
                }
                // Redraws even when no animation starts, so padding and label reflect the new
                // focus state.
                postInvalidate();
                if (outerFocusChangeListener != null) {
                    outerFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Before init has installed the inner listener, the caller's listener goes straight to the
        // View.
        if (innerFocusChangeListener == null) {
            super.setOnFocusChangeListener(l);
        } else {
            outerFocusChangeListener = l;
        }
    }

    private ObjectAnimator getLabelAnimator() {
        // Created once and reused; reverse() plays from the current position back to 0. The
        // duration is reset on each call, so setFloatingLabelAnimating takes effect on the next
        // focus change.
        if (labelAnimator == null) {
            labelAnimator = ObjectAnimator.ofFloat(this, "floatingLabelFraction", 0.0f, 1.0f);
        }
        labelAnimator.setDuration(floatingLabelAnimating ? 300 : 0);
        return labelAnimator;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        int width = getWidth();
        int right = width + scrollX;
        // The fraction is read once so every value in this frame uses the same step.
        float fraction = floatingLabelFraction;

        if (isFloatingLabelShow && !TextUtils.isEmpty(floatingLabelText)) {
            textPaint.setTextSize(floatingLabelTextSize);
            textPaint.setAlpha(Color.alpha(floatingLabelTextColor));
            textPaint.setColor(floatingLabelTextColor);
            float floatingLabelWidth = textPaint.measureText(floatingLabelText.toString());
            int leftX, topY;
            // Right gravity or RTL aligns the label's right edge to the visible right; left
            // gravity puts it at scrollX; otherwise it is centred within the inner padding.
            // Example: width 200, inner left and right 10, label width 60 give leftX 10 + (200 -
            // 20 - 60) / 2 = 70, plus scrollX.
            if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT || isRTL()) {
                leftX = (int) (right - floatingLabelWidth);
            } else if ((getGravity() & Gravity.LEFT) == Gravity.LEFT) {
                leftX = scrollX;
            } else {
                leftX = (int) (innerPaddingLeft + (width - innerPaddingLeft - innerPaddingRight - floatingLabelWidth) / 2) + scrollX;
            }
            // The baseline slides up by floatingLabelPadding as the fraction grows. Example: inner
            // top 8, size 12 and padding 2 give 22 at fraction 0 and 20 at fraction 1.
            topY = (int) (innerPaddingTop + scrollY + floatingLabelTextSize + floatingLabelPadding - floatingLabelPadding * (floatingLabelAlwaysShown ? 1f : fraction));

            // The extra padding grows with the fraction; at 0.5 with extra top 14, the top padding
            // becomes inner top + 7.
            correctPaddings((int) (extraPaddingTop * (floatingLabelAlwaysShown ? 1f : fraction)), (int) (extraPaddingBottom * (floatingLabelAlwaysShown ? 1f : fraction)));

            // Scales the colour's alpha by the fraction. Example: an opaque colour at fraction 0.5
            // gives 127.5 * 255 / 256 = 127.
            int animAlpha = (int) (255f * (floatingLabelAlwaysShown ? 1f : fraction) * Color.alpha(floatingLabelTextColor) / 256);
            textPaint.setAlpha(animAlpha);

            // The hint returns only once the reverse animation has reached zero and the label is
            // meant to be hidden, so it never shows under a fading label.
            if (fraction == 0f && !floatingLabelShowning) {
                setHint(hintText);
            }
            canvas.drawText(floatingLabelText.toString(), leftX, topY, textPaint);
        }

        // Runs after the label is drawn, so the text and hint paint over it.
        super.onDraw(canvas);
    }


    private boolean isRTL() {
        // Layout direction is only available from API 17; older versions are treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT < 17) return false;
        Configuration configuration = getResources().getConfiguration();
        return (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While scrolled horizontally, a press within 20dp of the left edge and inside the bottom
        // extra-padding band moves the cursor to the start. Example: height 48, inner bottom 8 and
        // extra bottom 2 give a band where y lies between 38 and 40.
        if (getScrollX() > 0 && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < Density.INSTANCE.dp2px(20, getContext()) && event.getY() > (getHeight() - extraPaddingBottom - innerPaddingBottom) && event.getY() < (getHeight() - innerPaddingBottom)) {
            setSelection(0);
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Deprecated
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Padding set here bypasses the inner padding fields, and correctPaddings overwrites it on
        // the next draw that shows the label.
        super.setPadding(left, top, right, bottom);
    }

    private void correctPaddings(int extraPaddingTop, int extraPaddingBottom) {
        super.setPadding(innerPaddingLeft, innerPaddingTop + extraPaddingTop, innerPaddingRight, innerPaddingBottom + extraPaddingBottom);
    }

    private void resetCorrectPaddings() {
        super.setPadding(innerPaddingLeft, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private Typeface getCustomTypeface(String name) {
        // Loads the typeface from the app's assets by path name.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), name);
        return typeface;
    }

    public boolean isFloatingLabelShow() {
        return isFloatingLabelShow;
    }

    /**
     * Reruns the init steps, so existing text is set again with the cursor at the end, and a new
     * inner listener replaces the old one.
     */
    public void setFloatingLabelShow(boolean floatingLabelShow) {
        isFloatingLabelShow = floatingLabelShow;
        initPadding();
        initText();
        initFloatingLabel();
        invalidate();
    }

    public boolean isFloatingLabelAlwaysShown() {
        return floatingLabelAlwaysShown;
    }

    public void setFloatingLabelAlwaysShown(boolean floatingLabelAlwaysShown) {
        this.floatingLabelAlwaysShown = floatingLabelAlwaysShown;
        invalidate();
    }

    public Typeface getAccentTypeface() {
        return accentTypeface;
    }

    public void setAccentTypeface(Typeface accentTypeface) {
        this.accentTypeface = accentTypeface;
        textPaint.setTypeface(accentTypeface);
        postInvalidate();
    }

    public CharSequence getFloatingLabelText() {
        return floatingLabelText;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        // A null label falls back to the current hint, which is "" while the field has focus.
        this.floatingLabelText = floatingLabelText == null ? getHint() : floatingLabelText;
        postInvalidate();
    }

    public int getFloatingLabelPadding() {
        return floatingLabelPadding;
    }

    public void setFloatingLabelPadding(int floatingLabelPadding) {
        this.floatingLabelPadding = floatingLabelPadding;
        postInvalidate();
    }

    public int getFloatingLabelTextSize() {
        return floatingLabelTextSize;
    }

    public void setFloatingLabelTextSize(int floatingLabelTextSize) {
        this.floatingLabelTextSize = floatingLabelTextSize;
        // Recomputes the extra top space, which onDraw applies on the next draw.
        initPadding();
    }

    public int getFloatingLabelTextColor() {
        return floatingLabelTextColor;
    }

    public void setFloatingLabelTextColor(int floatingLabelTextColor) {
        this.floatingLabelTextColor = floatingLabelTextColor;
        postInvalidate();
    }

    public boolean isFloatingLabelAnimating() {
        return floatingLabelAnimating;
    }

    public void setFloatingLabelAnimating(boolean floatingLabelAnimating) {
        // Read in getLabelAnimator, so it applies from the next focus change.
        this.floatingLabelAnimating = floatingLabelAnimating;
    }

    public float getFloatingLabelFraction() {
        return floatingLabelFraction;
    }

    public void setFloatingLabelFraction(float floatingLabelFraction) {
        // Animator target; each frame invalidates so onDraw repaints at the new fraction.
        this.floatingLabelFraction = floatingLabelFraction;
        invalidate();
    }

    public int getInnerPaddingTop() {
        return innerPaddingTop;
    }

    public int getInnerPaddingBottom() {
        return innerPaddingBottom;
    }

    public int getInnerPaddingLeft() {
        return innerPaddingLeft;
    }

    public int getInnerPaddingRight() {
        return innerPaddingRight;
    }

    public void setMetTextColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        setTextColor(getResources().getColor(colorRes));
    }

    public void setMetHintTextColor(int colorRes) {
        setHintTextColor(getResources().getColor(colorRes));
    }

    public void setMetTextSize(float size) {
        // Uses TextView.setTextSize(float), which reads the size in scaled pixels.
        setTextSize(size);
    }
}
