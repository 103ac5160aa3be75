/*
 * Shows IconTitleBean items, an icon plus text, in the image-click layout. It creates
 * IconTitleViewHolder instances, whose update draws the title, the red dot and the icon, and it
 * sends row taps through its own Clickable to an optional OnTextItemClickListener.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispecs.R;

/**
 * 有小图标+文本 
 */

public class IconTitleUIDelegate extends BaseUIDelegate<IconTitleBean, ClickableTextViewHolder> {


    private IClickAble mClickable;

    public IconTitleUIDelegate(Context context) {
        super(context);
        // Created per delegate instance, so each icon-title list keeps its own listener.
        mClickable = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean data) {
        return data instanceof IconTitleBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_image_click;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    protected IconTitleViewHolder generateViewHolder(View itemView) {
        // Returns the IconTitleViewHolder subtype, so the update call below reaches its override
        // that loads the icon; the inherited context is passed because that holder needs it for
        // the tint color.
        return new IconTitleViewHolder(mContext, itemView);
    }

    @Override
    protected void updateViewHolder(ClickableTextViewHolder holder, IconTitleBean dataBean) {
        holder.update(dataBean);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }


}
