/*
 * A text view that rebuilds its own text on each draw so a trailing click string fits within the
 * maximum lines. When the text would overflow, it cuts the body and inserts three dots, then
 * attaches the stored ClickableSpan to the trailing string. onDraw reads the current layout to get
 * a rough character budget and the visible end of the last shown line. getSpannable then builds
 * the result into a reused SpannableStringBuilder. The workaround runs only while enabled and on
 * API 16 or later, and setText inside onDraw feeds the next pass, where text already ending in the
 * click string is left alone.
 */
package com.tuya.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView {
    private SpannableStringBuilder spannableStringBuilder;
    private ClickableSpan clickableSpan;

    /**
     * This is volatile so a change made on another thread is seen by the next onDraw. While false,
     * the view draws its text unchanged.
     */
    private volatile boolean enableEllipsizeWorkaround = true;

    private static final String THREE_DOTS = "...";
    private static final int THREE_DOTS_LENGTH = THREE_DOTS.length();
    private String clickStr = null;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * clickStr is needed whenever a span is set, because its length decides where the span starts.
     */
    public void setClickableSpan(ClickableSpan clickBableSpan, String clickStr) {
        this.clickableSpan = clickBableSpan;
        this.clickStr = clickStr;
    }

    public void setEnableEllipsizeWorkaround(boolean enableEllipsizeWorkaround) {
        this.enableEllipsizeWorkaround = enableEllipsizeWorkaround;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enableEllipsizeWorkaround && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Layout layout = getLayout();
            int clickStrLength = clickStr == null ? 0 : clickStr.length();
            // When the text reaches maxLines, the budget uses the first line's visible end as a
            // per-line width. For example, 20 characters per line with 3 max lines and a
            // 4-character click string gives 56. endCharDown is where the last allowed line ends.
            if (layout.getLineCount() >= getMaxLines()) {
                CharSequence charSequence = getText();
                int maxCharDown;
                int endCharDown = layout.getLineVisibleEnd(getMaxLines() - 1);
                // With a single max line, the budget is just that line's visible end and keeps no
                // room for the click string.
                if (getMaxLines() - 1 > 0) {
                    maxCharDown = layout.getLineVisibleEnd(0) * getMaxLines() - clickStrLength;
                } else {
                    maxCharDown = layout.getLineVisibleEnd(getMaxLines() - 1);
                }
                spannableStringBuilder = getSpannable(charSequence, maxCharDown, endCharDown, true);
            } else {
                // Shorter text uses the last actual line's end instead, and passing isMaxLine as
                // false later keeps the dots from being added.
                CharSequence charSequence = getText();
                int maxCharDown;
                int endCharDown = layout.getLineVisibleEnd(layout.getLineCount() - 1);
                if (layout.getLineCount() - 1 > 0) {
                    maxCharDown = layout.getLineVisibleEnd(0) * getMaxLines() - clickStrLength;
                } else {
                    maxCharDown = layout.getLineVisibleEnd(layout.getLineCount() - 1);
                }
                spannableStringBuilder = getSpannable(charSequence, maxCharDown, endCharDown, false);
            }
            // A null result means there is no click string or the text already ends with it. In
            // that case the text is left as it is, so the redraw caused by setText does not
            // rebuild it again.
            if (spannableStringBuilder != null) {
                if (clickableSpan != null) {
                    // The span covers exactly the last clickStr.length() characters, which every
                    // non-null result from getSpannable ends with.
                    spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - clickStr.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spannableStringBuilder);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Returns the reused builder holding the body plus clickStr, or null when clickStr is empty or
     * null or the text already ends with it.
     */
    private SpannableStringBuilder getSpannable(CharSequence sourceCharSequence, int maxCharDown, int endCharDown, boolean isMaxLine) {
        int clickStrLength = clickStr == null ? 0 : clickStr.length();
        if (clickStrLength != 0 && !sourceCharSequence.toString().endsWith(clickStr)) {
            if (spannableStringBuilder == null) {
                spannableStringBuilder = new SpannableStringBuilder();
            } else {
                spannableStringBuilder.clear();
            }
            // The text is kept whole when the last visible end is below 3 or when the full text
            // plus the click string fits the budget, for example 40 + 4 <= 56.
            if (endCharDown < THREE_DOTS_LENGTH || sourceCharSequence.length() + clickStrLength <= maxCharDown) {
                //没超过最大行
                spannableStringBuilder.append(sourceCharSequence).append(clickStr);
            } else {
                if (sourceCharSequence instanceof String) {
                    String tempCharSequ = ((String) sourceCharSequence).substring(0, endCharDown);
                    // If the visible part contains a line break, it is kept up to endCharDown with
                    // no dots.
                    if (tempCharSequ.contains("\n")) {
                        spannableStringBuilder.append(sourceCharSequence.subSequence(0, endCharDown));
                    } else {
                        if (isMaxLine) {
                            // Room is made for the dots and the click string inside the last line.
                            // For example, endCharDown 60 with a 4-character click string keeps 53
                            // characters.
                            int finalMaxCharDown = endCharDown - THREE_DOTS_LENGTH - clickStrLength;
                            if (finalMaxCharDown > 0) {
                                spannableStringBuilder.append(sourceCharSequence.subSequence(0, finalMaxCharDown)).append(THREE_DOTS);
                            } else {
                                // When that room is zero or less, the first three characters are
                                // kept before the dots. endCharDown of at least 3 is guaranteed by
                                // the earlier check.
                                spannableStringBuilder.append(sourceCharSequence.subSequence(0, THREE_DOTS_LENGTH)).append(THREE_DOTS);
                            }
                        } else {
                            spannableStringBuilder.append(sourceCharSequence.subSequence(0, endCharDown));
                        }
                    }
                    spannableStringBuilder.append(clickStr);
                } else {
                    String tempCharSequ = sourceCharSequence.toString().substring(0, endCharDown);
                    if (tempCharSequ.contains("\n")) {
                        spannableStringBuilder.append(sourceCharSequence.subSequence(0, endCharDown));
                    } else {
                        if (isMaxLine) {
                            int finalMaxCharDown = endCharDown - THREE_DOTS_LENGTH - clickStrLength;
                            if (finalMaxCharDown > 0) {
                                spannableStringBuilder.append(sourceCharSequence.subSequence(0, finalMaxCharDown)).append(THREE_DOTS);
                            } else {
                                spannableStringBuilder.append(sourceCharSequence.subSequence(0, THREE_DOTS_LENGTH)).append(THREE_DOTS);
                            }
                        } else {
                            // Here the whole text is kept, whereas the String branch cuts it at
                            // endCharDown.
                            spannableStringBuilder.append(sourceCharSequence);
                        }
                    }
                    spannableStringBuilder.append(clickStr);
                }
            }
            return spannableStringBuilder;
        } else {
            return null;
        }
    }
}
