/*
 * Plugs EmptyTextBean items into the list framework. It claims beans of that type, inflates the
 * empty-text layout, creates an EmptyTextViewHolder for each view and forwards binding to it.
 * Clicks go through one Clickable, which both receives the listener and builds the operator, so a
 * listener set later still reaches the same object the operator came from.
 */
package com.tuya.smart.safety.base.plug

import android.content.Context
import android.view.View

import com.tuya.smart.personal.R
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble

class EmptyTextUIDelegate(mContext: Context) :
    BaseUIDelegate<EmptyTextBean, EmptyTextViewHolder>(mContext) {

    private val mClickAble: IClickAble

    init {
        mClickAble = Clickable()
    }

    /**
     * The framework uses this type check to pick this delegate for a bean.
     */
    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is EmptyTextBean
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.baselist_delegate_empty_text
    }

    override fun updateViewHolder(viewHolder: EmptyTextViewHolder, dataBean: EmptyTextBean) {
        viewHolder.update(dataBean)
    }

    override fun generateViewHolder(view: View): EmptyTextViewHolder {
        return EmptyTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }

}
