/*
 * Binds each Int entry, used as a string resource id for the row text, to a holder together with
 * the shared mOption string. Row clicks go to mOnItemClickListener, which the options activity
 * sets to its view model.
 */
package com.tuya.smart.timer.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.timer.ui.adapter.holder.TimerDayOptionViewHolder
import com.tuya.smart.uispecs.component.recyclerView.BaseArrayAdapter

/**
 * @description : 闹钟周期选择适配器
 */
class TimerDayOptionListAdapter(context: Context?, resource: Int, list: List<Int>) :
    BaseArrayAdapter<Int, TimerDayOptionViewHolder>(context, resource, list) {

    /**
     * One character per row position; an empty string means no row gets a selected or unselected
     * icon.
     */
    var mOption: String = ""

    var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerDayOptionViewHolder {
        val view = mInflater.inflate(mResource, parent, false)
        return TimerDayOptionViewHolder(view)
    }


    override fun onBindViewHolder(holder: TimerDayOptionViewHolder, position: Int) {
        mData[position].let {
            holder.parseData(it, mOption, position)
        }

        // The listener is set again on every bind and captures that bind's position, so the click
        // reports the row index at bind time.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this, it, position)
        }
    }


    interface OnItemClickListener {
        fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int)
    }
}
