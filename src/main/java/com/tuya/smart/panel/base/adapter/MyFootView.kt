/*
 * Plain holder wrapping the adapter's footer view, with no fields of its own.
 */
package com.tuya.smart.panel.base.adapter

import android.view.View

internal class MyFootView(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
}
