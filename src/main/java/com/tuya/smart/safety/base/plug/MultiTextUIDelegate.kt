/*
 * Connects MultiTextBean items to the list framework. It claims beans of that type, inflates the
 * click-text-with-description layout, creates a MultiTextViewHolder for each view and forwards
 * binding to it. A single Clickable holds the item click listener and builds the operator, so both
 * go through the same object.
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

class MultiTextUIDelegate(mContext: Context) :
    BaseUIDelegate<MultiTextBean, MultiTextViewHolder>(mContext) {

    private val mClickAble: IClickAble

    init {
        mClickAble = Clickable()
    }

    /**
     * Only MultiTextBean instances match, so the framework chooses this delegate just for them.
     */
    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is MultiTextBean
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.baselist_delegate_click_text_desc
    }

    override fun updateViewHolder(viewHolder: MultiTextViewHolder, dataBean: MultiTextBean) {
        viewHolder.update(dataBean)
    }

    override fun generateViewHolder(view: View): MultiTextViewHolder {
        return MultiTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }
}
