/*
 * Binds popover options to rows that show an optional icon and a name, and reports row taps to a
 * listener. The owning view sets the option list, the icon visibility flag and the listener. Each
 * of these affects only rows bound afterwards, and setOptions and setIconVisible trigger a full
 * refresh so existing rows are rebound.
 */
package com.tuya.smart.widget.common.popover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.common.popover.option.TYCommonPopoverOption

class TYCommonPopoverAdapter : RecyclerView.Adapter<TYCommonPopoverAdapter.TYCommonPopoverViewHolder>() {

    /**
     * icon可见
     */
    var isShowCpIcon: Boolean = true

    /**
     * 选项列表
     */
    private var mOptions: List<TYCommonPopoverOption> = listOf()

    private var mCommonPopoverListener: ITYCommonPopoverItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TYCommonPopoverViewHolder {
        return TYCommonPopoverViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.ty_common_popover_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: TYCommonPopoverViewHolder, position: Int) {
        val option = mOptions[position]
        // A null icon or drawable leaves the image view's current drawable untouched. Visibility
        // is then set from the shared flag.
        option.icon?.drawable?.let {
            holder.mIvIcon.setImageDrawable(it)
        }
        holder.mIvIcon.isVisible = isShowCpIcon
        holder.mTvOption.text = option.name
        // The listener reads the current field when tapped, so one set after binding still
        // receives clicks. A null name is reported as an empty string.
        holder.itemView.setOnClickListener {
            mCommonPopoverListener?.onItemClick(position, option.name ?: "")
        }
    }

    override fun getItemCount(): Int = mOptions.size

    fun setOptions(options: List<TYCommonPopoverOption>) {
        // Keeps the passed list by reference, so changes the caller makes to it show up on the
        // next refresh.
        mOptions = options
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ITYCommonPopoverItemListener?) {
        this.mCommonPopoverListener = listener
    }

    inner class TYCommonPopoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: TYImageView = itemView.findViewById(R.id.iv_icon)
        val mTvOption: TextView = itemView.findViewById(R.id.tv_option)
    }

    fun setIconVisible(isShow: Boolean) {
        isShowCpIcon = isShow
        // The flag is still stored when the list is empty, so rows bound later use it.
        if (mOptions.isEmpty()) {
            return
        }
        notifyDataSetChanged()
    }
}
