/*
 * Lists scanned Wi-Fi networks for the user to pick from. Each row shows the SSID, the frequency
 * text, a signal icon and a lock mark. A tap hands the row position to the callback registered
 * with setOnClickListener.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.kit.constant.RSSI_IMAGE
import com.tuya.smart.activator.ui.kit.utils.wifiutil.WifiScanResult

class WifiPickAdapter(private val mData: MutableList<WifiScanResult>): RecyclerView.Adapter<WifiPickAdapter.ViewHolder>() {

    /**
     * Null until setOnClickListener is called, so earlier taps are ignored.
     */
    private var mListener: ((position: Int) -> Unit) ?= null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.activator_wifi_item_wifi_pick, container, false)

        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var wifiScanResult = mData[position]
        with(holder.itemView) {
            findViewById<TextView>(R.id.etSSID).text = wifiScanResult.ssid
            findViewById<TextView>(R.id.tvFreq).text = wifiScanResult.getFrequency()
            // getRssiLevel is used as an index into RSSI_IMAGE, so its value has to stay within
            // that array's bounds.
            findViewById<ImageView>(R.id.ivRSSI).setImageResource(RSSI_IMAGE[wifiScanResult.getRssiLevel()])
            // The lock is hidden for open networks and shown for all others.
            findViewById<ImageView>(R.id.ivLock).visibility = if (wifiScanResult.isOpenWifi()) View.INVISIBLE else View.VISIBLE

            setOnClickListener {
                // The position is the one captured when this row was bound.
                mListener?.invoke(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnClickListener(listener: (position: Int) -> Unit) {
        mListener = listener
    }

}
