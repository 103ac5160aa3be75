/*
 * Lets a list of found devices update in place: a device keeps its row as long as its unique id
 * stays the same, and the row is redrawn only when its name or icon changed.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean

/**
 * Found devices are the same item when their unique id is; shown the same when name and icon are.
 */
object ActivatorFindBlueDiff : DiffUtil.ItemCallback<TyActivatorScanDeviceBean>() {
    override fun areItemsTheSame(oldItem: TyActivatorScanDeviceBean, newItem: TyActivatorScanDeviceBean): Boolean =
        oldItem.uniqueId == newItem.uniqueId

    override fun areContentsTheSame(oldItem: TyActivatorScanDeviceBean, newItem: TyActivatorScanDeviceBean): Boolean =
        oldItem.name == newItem.name && oldItem.icon == newItem.icon
}
