/*
 * Registers the profile header row. Items of type HeadTextBean are claimed, rendered with
 * personal_item_head in a HeadTextViewHolder, and rebound by calling its update. Click handling
 * goes to one Clickable, which receives the listener and produces the operator.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.view.View
import com.tuya.smart.personal.R
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble

/**
 * 头部 UIDelegate
 */
class HeadTextUIDelegate(mContext: Context) : BaseUIDelegate<HeadTextBean, HeadTextViewHolder>(mContext) {

    private val mClickAble: IClickAble = Clickable()

    /**
     * This is a plain type check, so any HeadTextBean subclass is also taken by this delegate.
     */
    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is HeadTextBean
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_head
    }

    override fun updateViewHolder(viewHolder: HeadTextViewHolder, dataBean: HeadTextBean) {
        viewHolder.update(dataBean)
    }

    override fun generateViewHolder(view: View): HeadTextViewHolder {
        return HeadTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*>? {
        return mClickAble.generateOperator()
    }
}
