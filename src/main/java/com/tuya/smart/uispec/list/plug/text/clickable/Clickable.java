/*
 * Makes text rows clickable. One shared View.OnClickListener is set on each bound row, and on a
 * tap it reads the TextBean stored in the view's tag and passes it to the registered
 * OnTextItemClickListener. The listener field is read at click time, so it can be set or replaced
 * before or after rows are bound, and a null listener makes taps do nothing.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.view.View;

import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 可点击  OnTextItemClickListener 则 监控这里
 */
public class Clickable implements IClickAble{


    private IOperator<AbsTextViewHolder> mOperator;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnTextItemClickListener != null) {
                mOnTextItemClickListener.onItemClick((TextBean) view.getTag());
            }
        }
    };
    private OnTextItemClickListener mOnTextItemClickListener = null;

    /**
     * 设置监听
     */
    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        this.mOnTextItemClickListener = onTextItemClickListener;
    }

    @Override
    public IOperator generateOperator() {
        // Built once and then reused, so every row shares the same click listener.
        if (mOperator == null) {
            mOperator = new IOperator<AbsTextViewHolder>() {


                @Override
                public void listenerBind(AbsTextViewHolder view) {
                    view.itemView.setOnClickListener(mOnClickListener);
                }
            };
        }
        return mOperator;
    }
}
