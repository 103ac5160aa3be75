/*
 * Row holder for the election gateway list that looks up the name TextView once, when the holder
 * is created.
 */
package com.tuya.smart.panel.base.adapter

import android.view.View
import android.widget.TextView
import com.tuya.smart.panel.R

internal class MyDataHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
  val tvName: TextView = itemView.findViewById(R.id.tvName)
}
