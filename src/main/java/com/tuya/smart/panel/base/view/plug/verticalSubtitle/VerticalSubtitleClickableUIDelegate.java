/*
 * Plugs vertical subtitle rows into the list framework. The delegate claims only
 * VerticalSubtitleClickableBean items and inflates the vertical clickable layout. It builds a
 * VertricalSubtitleViewHolder for each view and passes the bean to that holder's update. Clicks go
 * through one Clickable instance, which both setOnTextItemClickListener and generateOperator use.
 */
package com.tuya.smart.panel.base.view.plug.verticalSubtitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class VerticalSubtitleClickableUIDelegate extends BaseUIDelegate<VerticalSubtitleClickableBean, VertricalSubtitleViewHolder> {

    /**
     * One instance per delegate, so the listener set through setOnTextItemClickListener is on the
     * same object that generateOperator draws its operator from.
     */
    private IClickAble mClickable = new Clickable();

    public VerticalSubtitleClickableUIDelegate(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean dataBean) {
        return dataBean instanceof VerticalSubtitleClickableBean;
    }

    @Override
    protected int getLayoutResId() {
        // Uses a different layout from the horizontal subtitle variant, but the same view ids are
        // looked up by the holder.
        return R.layout.panel_recycle_item_vertical_subtitle_clickable;
    }

    @Override
    protected void updateViewHolder(VertricalSubtitleViewHolder viewHolder, VerticalSubtitleClickableBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected VertricalSubtitleViewHolder generateViewHolder(View view) {
        return new VertricalSubtitleViewHolder(view);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
