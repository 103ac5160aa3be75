/*
 * Callback through which a tapped list row reports its position.
 */
package com.tuya.smart.activator.result.success.adapter

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
