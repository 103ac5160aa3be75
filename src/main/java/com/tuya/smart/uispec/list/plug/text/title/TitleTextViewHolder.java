/*
 * Shows a text bean's text in a row whose inflated root view is itself the TextView, after the
 * base holder's own update.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.TextBean;

public class TitleTextViewHolder extends AbsTextViewHolder<TextBean> {
    private TextView mTextView;

    public TitleTextViewHolder(View itemView) {
        super(itemView);
        // The root is cast directly, so the layout's root view must be a TextView.
        mTextView = (TextView) itemView;
    }

    @Override
    public void update(TextBean dataBean) {
        super.update(dataBean);
        mTextView.setText(dataBean.getText());
    }

}
