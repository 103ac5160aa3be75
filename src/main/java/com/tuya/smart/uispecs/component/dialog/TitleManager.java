/*
 * Builds a dialog header that holds only a title. The bold flag sets the title's size, color and
 * fake bold together, with the same values TitleAndTipManager uses.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

public class TitleManager extends ITitleManager {
    private String title;
    private boolean bold;

    public TitleManager(Context activity, String title, boolean bold) {
        super(activity, R.layout.uipsecs_layout_family_dialog_title);
        this.title = title;
        this.bold = bold;
        initView();
    }

    private TextView mTvTitle;

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // An empty title leaves the layout's own text in place and the view visible.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        TextPaint tp = mTvTitle.getPaint();

        // For example, bold true gives 16dp text, the primary title color and fake bold; bold
        // false gives 14dp text, the secondary color and no fake bold.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 16 : 14);
        mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(bold ? R.color.uispecs_text_color_title : R.color.uispecs_text_color_title_second));
        tp.setFakeBoldText(bold);
    }
}
