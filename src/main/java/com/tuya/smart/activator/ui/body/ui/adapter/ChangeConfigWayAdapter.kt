/*
 * Lists configuration modes for a popup and puts a hook mark on the selected one. Rows are
 * inflated in onCreateViewHolder and filled in onBindViewHolder. A tap on a row passes its
 * position to the single callback set through setOnClickListener.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.view.SwitchConfigWayWindow

class ChangeConfigWayAdapter(private val mData: MutableList<SwitchConfigWayWindow.ConfigModeWrap>): RecyclerView.Adapter<ChangeConfigWayAdapter.ViewHolder>() {

    /**
     * Null until setOnClickListener is called, so taps before then do nothing.
     */
    private var mListener: ((position: Int) -> Unit) ?= null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.activator_wifi_change_config_way_item_popup_window, container, false)

        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var config = mData[position]
        val model = config.model
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvTitle).text = model.title
            findViewById<ImageView>(R.id.ivHook).visibility = if (config.isSelected) View.VISIBLE else View.INVISIBLE
            // Only an exactly empty desc hides the description line; any other text, even spaces,
            // keeps it visible.
            if ("" == model.desc) {
                findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvDesc).text = model.desc

            // The lambda captures the position at bind time and reports that value to mListener.
            setOnClickListener {
                mListener?.invoke(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnClickListener(listener: (position: Int) -> Unit) {
        mListener = listener
    }

}
