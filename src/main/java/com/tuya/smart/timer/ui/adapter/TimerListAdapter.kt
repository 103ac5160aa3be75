/*
 * RecyclerView adapter that binds one timer per row and routes user actions outward. Taps and long
 * presses go to the OnItemListener given at construction, while switch toggles write the new
 * status into the bean and then go to the settable OnModifyTimerListener. The data is replaced as
 * a whole through setData, which copies the list and redraws every row.
 */
package com.tuya.smart.timer.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.device.bean.AlarmTimerBean
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.timer.ui.R
import com.tuya.smart.utils.CommonUtil

/**
 * The rows of a timer list: time, remark and repeat days, and the on/off switch.
 */
class TimerListAdapter(private val mContext: Context, private val mItemListener: OnItemListener) :
    RecyclerView.Adapter<TimerListAdapter.TimerViewHolder>() {

    /** What a row's switch changes, and where the timer's group and data points come from. */
    interface OnModifyTimerListener {
        fun modifyTimer(alarmTimerBean: AlarmTimerBean?, status: Int)

        fun getGroupBean(id: Long): GroupBean?

        fun getSchema(id: String): Map<String, SchemaBean>?
    }

    /** A tap edits the timer, a long press deletes it. */
    interface OnItemListener {
        fun onEdit(bean: AlarmTimerBean)

        fun onDelete(bean: AlarmTimerBean)
    }

    /**
     * Null until the screen sets it, so a toggle before then changes the bean's status but
     * notifies nobody.
     */
    var mModifyListener: OnModifyTimerListener? = null
    var mData: List<AlarmTimerBean> = ArrayList()
        /**
         * Readable from outside, e.g. to filter out a deleted timer, but only setData can replace
         * it.
         */
        private set

    fun setData(list: List<AlarmTimerBean>) {
        mData = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerViewHolder =
        TimerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_item_alarm, parent, false))

    override fun onBindViewHolder(holder: TimerViewHolder, position: Int) {
        val bean = mData[position]
        holder.time.text = bean.time
        val loops = CommonUtil.getRepeatString(mContext, bean.loops)
        // Joins remark and repeat text, e.g. alias "Lamp" with repeat text R gives "Lamp · R";
        // with a null or empty alias only the repeat text shows.
        holder.loops.text = if (bean.aliasName.isNullOrEmpty()) loops else "${bean.aliasName} · $loops"
        // Cleared first because a recycled holder still carries the previous row's listener, which
        // setting isChecked would otherwise fire against the wrong timer.
        holder.status.setOnCheckedChangeListener(null)
        // Only status 1 shows as on; any other value, e.g. 0 or 2, shows as off.
        holder.status.isChecked = bean.status == 1
        holder.status.setOnCheckedChangeListener { _, checked ->
            bean.status = if (checked) 1 else 0
            mModifyListener?.modifyTimer(bean, bean.status)
        }
        holder.itemView.setOnClickListener { mItemListener.onEdit(bean) }
        holder.itemView.setOnLongClickListener {
            mItemListener.onDelete(bean)
            // Returning true consumes the long press, so it does not also count as a tap.
            true
        }
    }

    override fun getItemCount(): Int = mData.size

    class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.tv_alarm_time)
        val loops: TextView = itemView.findViewById(R.id.tv_alarm_loops)
        val status: CompoundButton = itemView.findViewById(R.id.sw_alarm_status)
    }
}
