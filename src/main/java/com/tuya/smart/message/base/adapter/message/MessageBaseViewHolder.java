/*
 * Base for message rows that have a selection check box and a content group shifted in edit mode.
 * Subclasses call this bindView first and then fill in their own views.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.weiget.anim.AnimUtils;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public abstract class MessageBaseViewHolder extends RecyclerView.ViewHolder {
    protected CheckBoxWithAnim mCbSelect;
    protected ViewGroup mView;

    public MessageBaseViewHolder(View itemView) {
        super(itemView);
        mCbSelect = itemView.findViewById(R.id.cb_select);
        // The check box does not react to touches; its state comes only from the bean on each
        // bind.
        mCbSelect.setClickable(false);
        mView = itemView.findViewById(R.id.cl_content);
    }

    public void bindView(final MessageStatusBean bean, int pos, boolean isEdit, MessageListAdapter.OnItemClickListener onItemClickListener) {
        // The offset is minus 36 dp, converted to pixels for the current screen density; both the
        // row's edit flag and the list-wide edit flag go to the animation helper.
        AnimUtils.animMove(mView, bean.isEdit(), -AnimUtils.dip2px(itemView.getContext(), 36), isEdit);
        AnimUtils.showVisibility(mCbSelect, bean.isEdit(), isEdit);
        // The check state is set from the bean on every bind, so a recycled holder never keeps the
        // previous row's selection.
        if (bean.isChecked()) {
            mCbSelect.setChecked(true, false);
        } else {
            mCbSelect.setChecked(false, false);
        }
        //无障碍
        mCbSelect.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_choose_item));
    }
}
