/*
 * Shows third-level categories as icon-and-name rows, taken from a list fixed at construction.
 * Taps are reported by position to an optional callback.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean

internal class SubDeviceConfigHelpListAdapter(private val mDataSource: List<CategoryLevelThirdBean>) : RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {
    /**
     * While this is null, taps do nothing. It is read at click time, so setting or clearing it
     * applies to rows that are already bound.
     */
    private var mOnItemClickListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((position: Int) -> Unit)?) {
        mOnItemClickListener = listener
    }

    /**
     * The second parameter is the view type despite its name. It is ignored because every row uses
     * one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SubDeviceConfigHelpListAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_item_device_config_help, parent, false))
    }

    override fun onBindViewHolder(holder: SubDeviceConfigHelpListAdapter.ViewHolder, position: Int) {
        val bean = mDataSource[position]
        // The holder caches no views, so both lookups run again on every bind.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(bean.icon)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = bean.name
        // The click reports the position captured at bind time, which indexes mDataSource.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.invoke(position)
        }
    }

    /**
     * The count follows the constructor list, which this adapter never modifies.
     */
    override fun getItemCount(): Int {
        return mDataSource.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
