/*
 * Plugs clickable subtitle rows into the list framework. The delegate claims only
 * SubtitleClickableBean2 items and inflates the clickable subtitle layout. It wraps each view in a
 * SubtitleViewHolder2 and passes the bean to that holder's update. Click handling comes from a
 * single Clickable instance, which is shared by setOnTextItemClickListener and generateOperator.
 */
package com.tuya.smart.panel.base.view.plug.subtitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class SubtitleClickableUIDelegate2 extends BaseUIDelegate<SubtitleClickableBean2, SubtitleViewHolder2> {

    /**
     * Kept for the delegate's lifetime, so the listener registered on it and the operator later
     * built from it belong to the same object.
     */
    private IClickAble mClickable = new Clickable();

    public SubtitleClickableUIDelegate2(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean dataBean) {
        return dataBean instanceof SubtitleClickableBean2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_recycle_item_subtitle_clickable2;
    }

    @Override
    protected void updateViewHolder(SubtitleViewHolder2 viewHolder, SubtitleClickableBean2 dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected SubtitleViewHolder2 generateViewHolder(View view) {
        return new SubtitleViewHolder2(view);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
