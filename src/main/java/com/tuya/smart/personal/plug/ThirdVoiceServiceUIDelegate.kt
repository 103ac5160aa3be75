/*
 * Decides whether a list item is a ThirdVoiceServiceBean and, if so, supplies its layout, view
 * holder and click handling. isUIItemBeanYouT stores a size class of the bean's list in the shared
 * mType: 1, 2, or 3 for three or more. getLayoutResId and generateViewHolder then read that mType.
 * Clicks are handled by a Clickable, which builds the operator and keeps the text-item listener.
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

class ThirdVoiceServiceUIDelegate(mContext: Context) :
    BaseUIDelegate<ThirdVoiceServiceBean, ThirdVoiceServiceViewHolder>(mContext) {

    /**
     * Stays -1 until a non-empty bean is accepted, and -1 selects the default layout.
     */
    private var mType: Int = -1
    private val mClickAble: IClickAble = Clickable()
    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        var support = false
        if (bean is ThirdVoiceServiceBean) {
            support = true
            // A null list throws here. An empty list returns true without touching mType, so it
            // keeps its previous value. A list of 5 gives mType 3 and the three_more layout.
            when (bean.list?.size!!) {
                0 -> return true
                in 3..Int.MAX_VALUE -> mType = 3
                2 -> mType = 2
                1 -> mType = 1
            }
        }
        return support
    }

    override fun generateViewHolder(view: View?): ThirdVoiceServiceViewHolder {
        return ThirdVoiceServiceViewHolder(view!!, mType)
    }

    override fun updateViewHolder(viewHolder: ThirdVoiceServiceViewHolder?, dataBean: ThirdVoiceServiceBean?) {
        viewHolder?.update(dataBean!!)
    }

    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }

    override fun getLayoutResId(): Int {
        // Layout variant follows the service count seen in isUIItemBeanYouT
        return when (mType) {
            1 -> R.layout.personal_item_head_voice_service_only_one
            2 -> R.layout.personal_item_head_voice_service
            3 -> R.layout.personal_item_head_voice_service_three_more
            else -> R.layout.personal_item_head_voice_service
        }
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

}
