/*
 * Compares failure-reason strings for DiffUtil by plain equality, so an edited text shows as one
 * item removed and another inserted, never as an update.
 */
package com.tuya.smart.activator.result.success.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * The failure reasons are plain strings: the same text is the same item.
 */
object ActivatorFailureDiff : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
