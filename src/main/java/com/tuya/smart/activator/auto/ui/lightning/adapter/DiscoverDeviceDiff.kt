/*
 * Lets DiffUtil match rows by uniqueId and redraw a row only when its name or icon changed. A
 * change in any other field causes no redraw. Two beans that both have a null uniqueId count as
 * the same item, since Kotlin == treats null as equal to null.
 */
package com.tuya.smart.activator.auto.ui.lightning.adapter

import androidx.recyclerview.widget.DiffUtil
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean

/**
 * Two discovered devices are the same when their unique ids are; a row changes when the name or
 * icon shown does.
 */
object DiscoverDeviceDiff : DiffUtil.ItemCallback<TyActivatorScanDeviceBean>() {
    override fun areItemsTheSame(oldItem: TyActivatorScanDeviceBean, newItem: TyActivatorScanDeviceBean): Boolean =
        oldItem.uniqueId == newItem.uniqueId

    override fun areContentsTheSame(oldItem: TyActivatorScanDeviceBean, newItem: TyActivatorScanDeviceBean): Boolean =
        oldItem.name == newItem.name && oldItem.icon == newItem.icon
}
