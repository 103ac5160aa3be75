/*
 * Shows ClickableTextBean items in the clickable text layout. It creates ClickableTextViewHolder
 * instances, fills them with the bean's text and new-item marker, and sends row taps through a
 * Clickable helper to an optional OnTextItemClickListener.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispecs.R;

/**
 * 普通的 文本列表项
 */
public class ClickableTextUIDelegate extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {

    private IClickAble mClickable = new Clickable();

    public ClickableTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean data) {
        return data instanceof ClickableTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable;
    }


    /**
     * May be called at any time; rows that are already bound use the new listener on their next
     * tap, because the shared click handler reads it when clicked.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    /**
     * 只 更新HOLDER
     */
    @Override
    protected void updateViewHolder(ClickableTextViewHolder holder, ClickableTextBean dataBean) {
        holder.update(dataBean);
    }

    @Override
    protected ClickableTextViewHolder generateViewHolder(View itemView) {
        return new ClickableTextViewHolder(itemView);
    }


}
