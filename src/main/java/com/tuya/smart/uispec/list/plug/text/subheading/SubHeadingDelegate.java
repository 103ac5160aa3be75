/*
 * Binds sub-heading list rows. It claims only SubHeadingTextBean items and inflates the
 * baselist_delegate_subheading layout. Each inflated view is wrapped in a SubHeadingViewHolder.
 * The stored context is passed with every bean so the holder can convert padding from dp to
 * pixels.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

public class SubHeadingDelegate extends BaseUIDelegate<SubHeadingTextBean, SubHeadingViewHolder> {

    /**
     * Kept in this class so that updateViewHolder can hand it to the holder for the dp-to-pixel
     * conversion.
     */
    private Context mContext;

    public SubHeadingDelegate(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SubHeadingTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_subheading;
    }

    @Override
    protected void updateViewHolder(SubHeadingViewHolder viewHolder, SubHeadingTextBean dataBean) {
        viewHolder.update(mContext,dataBean);
    }

    @Override
    protected SubHeadingViewHolder generateViewHolder(View view) {
        return new SubHeadingViewHolder(view);
    }

    @Override
    protected IOperator generateOperator() {
        // Returns null instead of an operator, so this delegate supplies no listener binding for
        // sub-heading rows.
        return null;
    }

}
