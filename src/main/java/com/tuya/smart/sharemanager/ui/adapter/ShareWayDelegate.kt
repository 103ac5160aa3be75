/*
 * Binds ShareItemBean entries of a UI-spec list to ShareWayViewHolder rows inflated from the
 * family_share_way_list_item layout. The list framework uses isUIItemBeanYouT to route beans here.
 * It calls generateViewHolder once per row view and updateViewHolder on each bind, which passes
 * the context and bean on to the holder.
 */
package com.tuya.smart.sharemanager.ui.adapter

import android.content.Context
import android.view.View
import com.tuya.smart.sharemanager.bean.ShareItemBean
import com.tuya.smart.sharemanager.ui.R
import com.tuya.smart.sharemanager.ui.ShareItemClickListener
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator

class ShareWayDelegate(val mContext: Context, val mItemClickListener: ShareItemClickListener) : BaseUIDelegate<ShareItemBean, ShareWayViewHolder>(mContext) {

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is ShareItemBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_share_way_list_item
    }

    override fun updateViewHolder(viewHolder: ShareWayViewHolder, dataBean: ShareItemBean?) {
        // The bean is asserted non-null, so a null entry throws here instead of reaching the
        // holder.
        viewHolder.update(mContext, dataBean!!)
    }

    override fun generateViewHolder(view: View): ShareWayViewHolder {
        return ShareWayViewHolder(view, mItemClickListener)
    }

    override fun generateOperator(): IOperator<*>? {
        // No operator is supplied, so these rows have no list operations attached.
        return null
    }

}
