/*
 * Adds a blank spacer row to the list. It claims only EmptyBean items, inflates the empty layout,
 * wraps each view in an EmptyViewHolder and hands the bean to that holder, which sets the row's
 * height and background.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

/**
 * 这东西 不涉及业务可直接加插件
 */

public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {
    private Context mContext;

    public EmptyDelegate(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean data) {
        return data instanceof EmptyBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_empty;
    }

    @Override
    protected EmptyViewHolder generateViewHolder(View itemView) {
        return new EmptyViewHolder(itemView);
    }

    @Override
    protected IOperator generateOperator() {
        // Returns no operator, so this delegate supplies no listener binding for spacer rows.
        return null;
    }

    @Override
    protected void updateViewHolder(EmptyViewHolder holder, EmptyBean dataBean) {
        // Passes the stored context because the holder needs it to convert dp to pixels.
        holder.update(mContext, dataBean);
    }
}
