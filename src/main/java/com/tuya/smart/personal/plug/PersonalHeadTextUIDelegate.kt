/*
 * Connects PersonalHeadTextBean items to the list. It claims them by type, inflates
 * personal_item_info_head, creates a PersonalHeadTextViewHolder and hands binding to its update.
 * The same Clickable instance takes the click listener and creates the operator for rows.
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

class PersonalHeadTextUIDelegate(mContext: Context) : BaseUIDelegate<PersonalHeadTextBean, PersonalHeadTextViewHolder>(mContext) {

    private val mClickAble: IClickAble = Clickable()

    /**
     * Subclasses of PersonalHeadTextBean match too, since the test is an is check.
     */
    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is PersonalHeadTextBean
    }

    override fun updateViewHolder(viewHolder: PersonalHeadTextViewHolder, dataBean: PersonalHeadTextBean) {
        viewHolder.update(dataBean)
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_info_head
    }

    override fun generateViewHolder(view: View): PersonalHeadTextViewHolder {
        return PersonalHeadTextViewHolder(view)
    }

    /**
     * The operator comes from the Clickable that holds the listener set above.
     */
    override fun generateOperator(): IOperator<*>? {
        val operator: IOperator<*> = mClickAble.generateOperator()
        return operator
    }
}
