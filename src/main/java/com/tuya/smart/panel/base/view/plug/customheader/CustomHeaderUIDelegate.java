/*
 * List plug-in for the custom header row. It claims CustomHeaderViewBean items, and both its
 * layout and its view holder come from the ICustomHeaderView registered with the
 * CustomHeaderManager singleton. Clicks go through one Clickable that is created in the
 * constructor. The listener set on it is used by the operator that generateOperator returns.
 */
package com.tuya.smart.panel.base.view.plug.customheader;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.base.manager.header.CustomHeaderManager;
import com.tuya.smart.panel.base.manager.header.ICustomHeaderView;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

/**
 * 基本信息 - 插件层
 */
public class CustomHeaderUIDelegate extends BaseUIDelegate<CustomHeaderViewBean, CustomHeaderViewHolder> {

    /**
     * Kept so that updateViewHolder can pass the context on to the holder.
     */
    private Context mContext;
    /**
     * Shared by generateOperator and setOnTextItemClickListener, so a listener set here reaches
     * the row's operator.
     */
    private IClickAble mClickable ;

    public CustomHeaderUIDelegate(Context context) {
        super(context);
        mContext=context;
        mClickable = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof CustomHeaderViewBean;
    }

    @Override
    protected int getLayoutResId() {
        // The view registered with the manager is looked up on each call. If none is registered, 0
        // is returned instead of a layout.
        ICustomHeaderView iCustomHeaderView = CustomHeaderManager.getInstance().getCustomHeaderView();
        return iCustomHeaderView != null ? iCustomHeaderView.getLayoutResId() : 0;
    }

    @Override
    protected void updateViewHolder(CustomHeaderViewHolder viewHolder, CustomHeaderViewBean dataBean) {
        viewHolder.update(mContext,dataBean);
    }

    @Override
    protected CustomHeaderViewHolder generateViewHolder(View view) {
        ICustomHeaderView iCustomHeaderView = CustomHeaderManager.getInstance().getCustomHeaderView();
        // Returns null when the view is null or no custom header view is registered. Otherwise the
        // registered view builds the holder.
        return view != null && iCustomHeaderView != null ? iCustomHeaderView.generateViewHolder(view) : null;
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    /**
     * Passes the listener to the shared Clickable that generateOperator uses.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

}
