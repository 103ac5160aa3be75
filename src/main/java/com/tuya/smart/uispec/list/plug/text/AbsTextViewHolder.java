/*
 * Base holder for text rows: it keeps the bean in the item view's tag and stores a listener from
 * the delegate for subclasses to use.
 */
package com.tuya.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

public abstract class AbsTextViewHolder<T extends TextBean> extends RecyclerView.ViewHolder {

    protected BaseUIDelegate.HolderViewListener holderViewListener;


    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    public void update(T dataBean) {
        // Subclasses call this first, because Clickable's click handler reads the bean back from
        // this tag.
        itemView.setTag(dataBean);
    }


    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener holderViewListener) {
        this.holderViewListener = holderViewListener;
    }
}
