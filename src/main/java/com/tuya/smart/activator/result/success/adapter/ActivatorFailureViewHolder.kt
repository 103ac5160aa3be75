/*
 * Fills one row with a name and forwards taps on that name to the listener as a row position.
 */
package com.tuya.smart.activator.result.success.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.reslut.R

class ActivatorFailureViewHolder(val context: Context, val item: View) :
    RecyclerView.ViewHolder(item) {

    /**
     * Both views are looked up once per holder and reused on every bind.
     */
    private val tvName = item.findViewById<TextView>(R.id.tv_name)
    private val tvSymbol = item.findViewById<TextView>(R.id.tv_symbol)

    fun binding(name: String, position: Int, l: OnItemClickListener? = null) {
        tvName.text = name
        // The position is captured when the row is bound, not read at tap time.
        tvName.setOnClickListener {
            l?.onItemClick(position)
        }
        // The "more questions" entry is always clickable
        if (name == context.getString(R.string.ty_activator_more_question)) {
            tvName.isEnabled = true
            tvSymbol.isEnabled = true
        }
    }
}
