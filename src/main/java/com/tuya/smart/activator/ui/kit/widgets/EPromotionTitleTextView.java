/*
 * A TextView that turns one substring of its text into a tap target drawn in the theme's M4 colour
 * without underline. setProtectTxt finds where that substring sits, attaches a ClickableText span
 * over the range and switches on LinkMovementMethod, which routes taps on the span to
 * ClickableText.onClick. setOnClickListener is overridden to only store the listener, so it runs
 * from the span and not from taps elsewhere on the view.
 */
package com.tuya.smart.activator.ui.kit.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.theme.TyTheme;

public class EPromotionTitleTextView extends TextView {
    private Context mContext;
    private Paint mPaint;
    private int mViewWidth = 0;
    View.OnClickListener onClickListener;
    /**
     * Kept so checkOverLine can rebuild the span with the same substring after truncating.
     */
    private String protectTxt = "";
    private String nomalTxt = "";

    public EPromotionTitleTextView(Context context) {
        super(context);
        init(context);
    }

    public EPromotionTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EPromotionTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // getPaint returns the view's own TextPaint, so these settings also affect drawing;
        // checkOverLine measures with it.
        mPaint = getPaint();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setProtectTxt(String nomalTxt, String protectTxt) {
        this.protectTxt =  protectTxt;
        this.nomalTxt = nomalTxt;

        try {
            // split treats protectTxt as a regular expression. For Read the Privacy Policy with
            // target Privacy Policy, trailing empty parts are dropped, leaving one part of length
            // 9, so the span runs from 9 to 23; See Privacy Policy here splits into See and here,
            // giving 4 to 18; a leading match gives 0 to the target length.
            String[] tmp = nomalTxt.split(protectTxt);
            int hilightstart = 0;
            int hilightend = 0;
            if (tmp.length == 1) {
                hilightstart = tmp[0].length();
                hilightend = nomalTxt.length();
            } else if (tmp.length > 1) {
                //text starts with the highlighted part
                if (TextUtils.isEmpty(tmp[0])) {
                    hilightstart = 0;
                    hilightend = protectTxt.length();
                } else {
                    hilightstart = tmp[0].length();
                    hilightend = hilightstart + protectTxt.length();
                }
            }
            SpannableString spanStr = new SpannableString(nomalTxt.trim());
            spanStr.setSpan(new ClickableText(), hilightstart, hilightend, 34);
            setMovementMethod(new LinkMovementMethod());
            setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
            setText(spanStr);
        }catch (Exception e){
            L.e("EPromotionTitleTextView","set text exception"+e.toString());
        }
    }

    /**
     * Does not call super, so the view itself gets no click listener and the stored listener runs
     * only through the span.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ClickableText extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (onClickListener != null) {
                onClickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(TyTheme.INSTANCE.getM4());// 设置文本颜色
            ds.setUnderlineText(false);// 去掉下划线
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void checkOverLine() {
        int maxLines = getMaxLines();
        String text = getText().toString();
        mViewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = mPaint.measureText(text);
        // Estimates overflow: with maxLines 2, a 300px content width and 700px of text, the last
        // line needs 700 - 300 = 400px, which is over 300, so the text is cut.
        float lastLineTxtWidth = textWidth - ((maxLines - 1) * mViewWidth);
        String nomalTxt = text;
        //表明改行已经开始截断 'a...(隐私链接)'
        if (lastLineTxtWidth > mViewWidth) {
            float ellipsisWidth = mPaint.measureText("..." + protectTxt);
            // The room left for kept text is all lines minus the ellipsis and protectTxt, e.g. 600
            // - 100 = 500px.
            float authenticTextWidth = (maxLines * mViewWidth) - ellipsisWidth;

            // 获取超出行后的文字
            for (int i = 0; i < text.length(); i++) {
                // Stops at the first index whose prefix, measured five characters short, reaches
                // that room, then cuts at that index and appends the ellipsis.
                if (mPaint.measureText(text.substring(0, i - 5)) >= authenticTextWidth) {
                    nomalTxt = text.substring(0, i) + "...";
                    break;
                }
            }
            setProtectTxt(nomalTxt, protectTxt);
        }
    }
}
