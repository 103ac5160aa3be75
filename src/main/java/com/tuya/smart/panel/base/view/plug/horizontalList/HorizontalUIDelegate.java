package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

public class HorizontalUIDelegate extends BaseUIDelegate<HorizontalListBean, HorizontalUIViewHolder> {

    /**
     * Device id handed to every holder this delegate creates; the holder uses it for the stat
     * lookup and appends it to routed URLs.
     */
    private String devId;

    public HorizontalUIDelegate(Context context, String devId) {
        super(context);
        this.devId = devId;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof HorizontalListBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_component_third_control;
    }

    @Override
    protected void updateViewHolder(HorizontalUIViewHolder viewHolder, HorizontalListBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected HorizontalUIViewHolder generateViewHolder(View view) {
        return new HorizontalUIViewHolder(view, mContext, devId);
    }

    @Override
    protected IOperator generateOperator() {
        return null;
    }
}
