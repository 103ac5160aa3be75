/*
 * Binds plain title rows. It claims only TitleTextBean items, inflates the
 * baselist_delegate_text_title layout and lets TitleTextViewHolder show the bean's text. No
 * operator is supplied, so this delegate binds no listeners for these rows.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

public class TitleTextUIDelegate extends BaseUIDelegate<TitleTextBean, TitleTextViewHolder> {

    public TitleTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        // Subclasses of TitleTextBean also match, since this is an instanceof test.
        return bean instanceof TitleTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_title;
    }

    @Override
    protected void updateViewHolder(TitleTextViewHolder viewHolder, TitleTextBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected TitleTextViewHolder generateViewHolder(View view) {
        return new TitleTextViewHolder(view);
    }

    @Override
    protected IOperator generateOperator() {
        return null;
    }

}
