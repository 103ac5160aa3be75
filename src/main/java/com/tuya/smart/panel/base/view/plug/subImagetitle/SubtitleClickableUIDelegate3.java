package com.tuya.smart.panel.base.view.plug.subImagetitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class SubtitleClickableUIDelegate3 extends BaseUIDelegate<SubtitleClickableBean3, SubtitleViewHolder3> {

    /**
     * One instance per delegate, so a listener set once covers every item this delegate renders.
     */
    private IClickAble mClickable = new Clickable();

    public SubtitleClickableUIDelegate3(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SubtitleClickableBean3;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_recycle_item_subtitle_clickable3;
    }

    @Override
    protected void updateViewHolder(SubtitleViewHolder3 viewHolder, SubtitleClickableBean3 dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected SubtitleViewHolder3 generateViewHolder(View view) {
        return new SubtitleViewHolder3(view);
    }

    @Override
    protected IOperator generateOperator() {
        // Built from the shared clickable, so taps reach the listener given to
        // setOnTextItemClickListener.
        return mClickable.generateOperator();
    }
}
