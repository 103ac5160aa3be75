/*
 * Registers TabCellBean rows with the list framework. Beans are matched by type and inflated from
 * the tab cell layout. Each one is wrapped in a TabCellViewHolder and refreshed through its update
 * call, while one shared Clickable handles clicks.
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
 * @desc : 个人中心 Cell Delegate
 *
 *
 **/
class TabCellUIDelegate(context: Context) : BaseUIDelegate<TabCellBean,TabCellViewHolder>(context) {

    /**
     * This single instance both holds the listener that callers set and builds the operator handed
     * to the framework, so setting the listener here is how clicks reach the rows.
     */
    private val mClickAble: IClickAble =
        Clickable()

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean = bean is TabCellBean

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_tab_cell
    }

    override fun updateViewHolder(viewHolder: TabCellViewHolder, dataBean: TabCellBean) {
        viewHolder.update(dataBean)
    }

    public fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun generateViewHolder(view: View): TabCellViewHolder {
        return TabCellViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }
}
