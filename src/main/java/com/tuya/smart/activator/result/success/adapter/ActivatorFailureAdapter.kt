/*
 * Shows a list of strings in a RecyclerView. Each row is inflated from item_activator_failure and
 * handed to ActivatorFailureViewHolder with its text, position and the optional click listener.
 * ActivatorFailureDiff decides which rows change when a new list is submitted.
 */
package com.tuya.smart.activator.result.success.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.tuya.smart.activator.reslut.R

class ActivatorFailureAdapter(
    val context: Context,
    val l: OnItemClickListener? = null
) :
    ListAdapter<String, ActivatorFailureViewHolder>(ActivatorFailureDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivatorFailureViewHolder {
        // The row is not attached here, because RecyclerView adds it itself; parent still supplies
        // the layout params.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_activator_failure, parent, false)
        return ActivatorFailureViewHolder(context, inflate)
    }

    override fun onBindViewHolder(holder: ActivatorFailureViewHolder, position: Int) {
        val name = getItem(position)
        holder.binding(name, position, l)
    }
}
