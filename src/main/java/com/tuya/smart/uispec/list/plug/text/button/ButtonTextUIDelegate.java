/*
 * Shows ButtonTextBean items in the button text layout using ButtonTextViewHolder. A Clickable
 * helper makes the whole row clickable and reports the tapped bean to a registered
 * OnTextItemClickListener.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispecs.R;

public class ButtonTextUIDelegate extends BaseUIDelegate<ButtonTextBean, ButtonTextViewHolder> {

    public ButtonTextUIDelegate(Context context) {
        super(context);
    }

    /**
     * Holds the click listener and the single operator that all rows of this delegate share.
     */
    private IClickAble mClickAble = new Clickable();

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean data) {
        return data instanceof ButtonTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_button;
    }

    @Override
    protected ButtonTextViewHolder generateViewHolder(View itemView) {
        return new ButtonTextViewHolder(itemView);
    }

    @Override
    protected void updateViewHolder(ButtonTextViewHolder holder, ButtonTextBean dataBean) {
        // The holder-view listener inherited from the base delegate is handed over on every bind,
        // so a recycled holder always carries the delegate's current listener.
        holder.setHoldViewInterface(mHolderViewListener);
        holder.update(dataBean);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickAble.generateOperator();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(onTextItemClickListener);
    }


}
