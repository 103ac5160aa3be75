/*
 * Shows scanned devices in a RecyclerView, where ListAdapter diffs each submitted list with
 * DiscoverDeviceDiff. Every row inflates activator_item_find_blue, and filling in the row is left
 * to DiscoverDeviceViewHolder.
 */
package com.tuya.smart.activator.auto.ui.lightning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.ui.body.R

class DiscoverDeviceAdapter(val context: Context) : ListAdapter<TyActivatorScanDeviceBean, RecyclerView.ViewHolder>(
    DiscoverDeviceDiff) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue, parent, false)
            return DiscoverDeviceViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem reads from the list last passed to submitList. The cast holds because
            // onCreateViewHolder only ever creates DiscoverDeviceViewHolder.
            val tyActivatorScanDeviceBean = getItem(position)
            (holder as DiscoverDeviceViewHolder).binding(tyActivatorScanDeviceBean)
        }
    }
