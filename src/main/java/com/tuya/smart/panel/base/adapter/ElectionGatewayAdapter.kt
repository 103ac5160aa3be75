/*
 * Shows devices as rows with their names, plus an optional footer view after the last device;
 * tapping a row passes that device to dataCallback.
 */
package com.tuya.smart.panel.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.panel.R
import com.tuya.smart.sdk.bean.DeviceBean

internal class ElectionGatewayAdapter(val context: Context, val list: List<DeviceBean>, val dataCallback: ((DeviceBean) -> Unit)) :
  androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

  private var footView: View? = null
  private var DATA_VIEW = 1
  private var FOOT_VIEW = 2

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
    val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder

    if (viewType == FOOT_VIEW && footView != null) {
      holder = MyFootView(footView!!)
    } else {
      val view = LayoutInflater.from(context).inflate(R.layout.panel_item_election_gateway, parent, false)
      holder = MyDataHolder(view)
    }

    return holder
  }

  override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
    val type = getItemViewType(position)
    if (type == DATA_VIEW) {
      val deviceBean = list[position]
      (holder as MyDataHolder).tvName.text = deviceBean?.name ?: "Device Name"
      holder.itemView.setOnClickListener { dataCallback(deviceBean) }
    }
  }

  override fun getItemViewType(position: Int): Int {
    // The footer sits one past the last device: with 3 devices and a footer, positions 0 to 2 are
    // data rows and position 3 is the footer.
    return if (footView != null && position == list.size) FOOT_VIEW else DATA_VIEW
  }

  override fun getItemCount(): Int {
    return if (footView != null) list.size + 1 else list.size
  }

  /**
   * Replaces any earlier footer and redraws the whole list, since the item count grows by one.
   */
  fun addFootView(footView: View) {
    this.footView = footView
    notifyDataSetChanged()
  }
}
