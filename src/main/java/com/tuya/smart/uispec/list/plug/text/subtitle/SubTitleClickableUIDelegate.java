/*
 * Binds clickable rows that show a title with a subtitle. It claims only SubTitleClickableBean
 * items, inflates the clickable subtitle layout and lets SubTitleViewHolder fill in both texts.
 * Click handling goes through one Clickable per delegate. A listener passed to
 * setOnTextItemClickListener therefore reaches the rows through the operator that this Clickable
 * generates.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispecs.R;

public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleViewHolder> {

    /**
     * Both the listener setter and generateOperator go through this one object, which ties the
     * listener to the operator handed to rows.
     */
    private IClickAble mClickable = new Clickable();

    public SubTitleClickableUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SubTitleClickableBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable_subtitle;
    }

    /**
     * Forwards to the shared Clickable, whose operator is what the rows receive, instead of
     * touching any holder directly.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    protected void updateViewHolder(SubTitleViewHolder viewHolder, SubTitleClickableBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected SubTitleViewHolder generateViewHolder(View view) {
        return new SubTitleViewHolder(view);
    }
}
