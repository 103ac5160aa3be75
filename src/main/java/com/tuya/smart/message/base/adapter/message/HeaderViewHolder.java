/*
 * Holder for the list header row, whose content comes entirely from its inflated layout.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sets nothing and ignores the bean and the edit flag, so the header looks the same in and out
     * of edit mode.
     */
    public void bindView(MessageStatusBean bean, boolean isEdit) {
    }

    static HeaderViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_header, parent, false);
        return new HeaderViewHolder(view);
    }
}
