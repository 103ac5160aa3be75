/*
 * Fills one row: the weekday text from a string resource id, and a selected or unselected icon
 * picked from the character of options at the row's position.
 */
package com.tuya.smart.timer.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.timer.ui.R

class TimerDayOptionViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {

    fun parseData(data: Int, options: String, position: Int) {
        val iv: ImageView = itemView.findViewById(R.id.iv_choose)
        itemView.tag = iv
        itemView.findViewById<TextView>(R.id.tv_weekday).setText(data)
        // When options is non-empty it needs a character for every position. For example, with
        // "1000000", row 0 shows alarm_selected and row 1 shows alarm_un_selected.
        if (options.isNotEmpty()) {
            if (options[position] == '1') {
                iv.setImageResource(R.drawable.alarm_selected)
            } else {
                iv.setImageResource(R.drawable.alarm_un_selected)
            }
        }
    }
}
