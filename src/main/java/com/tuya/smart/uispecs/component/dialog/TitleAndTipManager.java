/*
 * Builds a dialog header with a title, an optional tip below it, and an optional divider line. All
 * the view setup happens once, in the constructor. Empty texts hide their views, and the bold flag
 * chooses between two title styles: size, color and fake bold.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class TitleAndTipManager extends ITitleManager {
    private String title;
    private String tip;
    private boolean bold;

    /**
     * Only has an effect when the tip view in the layout is an AlignTextVIew.
     */
    private   boolean isOnLeft = true;
    private TextView mTvTip;

    private View mViewLine;
    private TextView mTvTitle;
    private   boolean hasLine = false;

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold, boolean isOnLeft, boolean hasLine) {
        super(activity, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft=isOnLeft;
        this.hasLine=hasLine;
        initView();
    }

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold) {
        // The short constructors default to left alignment (isOnLeft true) and no line (hasLine
        // false).
        this(activity, title, tip, bold, true);
    }

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold, boolean isOnLeft) {
        this(activity, title, tip, bold, isOnLeft, false);
    }


    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        mViewLine = mContentView.findViewById(R.id.view_line);
        // Without hasLine, the line keeps the visibility the layout declares.
        if (hasLine){
            mViewLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {

            mTvTitle.setVisibility(View.VISIBLE);

            mTvTitle.setText(title);
        } else {
            // GONE rather than INVISIBLE, so a missing title takes up no space in the header.
            mTvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(View.VISIBLE);
            // A plain TextView tip ignores isOnLeft.
            if (mTvTip instanceof AlignTextVIew){
                ((AlignTextVIew)mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        } else {
            mTvTip.setVisibility(View.GONE);
        }
        // setFakeBoldText works on the title's own paint, which gives a bold look without changing
        // the typeface.
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 16dp text in the primary title color. Otherwise the title is 14dp in the
        // secondary title color.
        if (bold) {

            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            // The context is still reachable here because the super constructor stored it just
            // before this runs.
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
    }
}
