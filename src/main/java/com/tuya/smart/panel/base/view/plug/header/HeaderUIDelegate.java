/*
 * List plug-in for the standard device header row. It claims HeaderViewBean items, inflates a
 * fixed layout, and builds a HeaderViewHolder that fills the name, room and icon. Clicks go
 * through one Clickable whose listener is set with setOnTextItemClickListener.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

/**
 * 基本信息 - 插件层
 */
public class HeaderUIDelegate extends BaseUIDelegate<HeaderViewBean,HeaderViewHolder> {

    private Context mContext;
    private IClickAble mClickable ;

    public HeaderUIDelegate(Context context) {
        super(context);
        mContext=context;
        mClickable = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof HeaderViewBean;
    }

    @Override
    protected int getLayoutResId() {
        // HeaderViewHolder looks up its views by id inside this layout, so the two must stay in
        // step.
        return R.layout.panel_recycler_item_dev_base;
    }

    @Override
    protected void updateViewHolder(HeaderViewHolder viewHolder, HeaderViewBean dataBean) {
        // The stored context is passed on because the holder needs it for strings and resources.
        viewHolder.update(mContext,dataBean);
    }

    @Override
    protected HeaderViewHolder generateViewHolder(View view) {

        return new HeaderViewHolder(view);
    }

    @Override
    protected IOperator generateOperator() {
        // The operator comes from the shared Clickable, so it uses whatever listener was set.
        return mClickable.generateOperator();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }
}
