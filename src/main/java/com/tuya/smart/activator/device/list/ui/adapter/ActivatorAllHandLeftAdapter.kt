/*
 * Shows a list of strings in a RecyclerView, drawing the row at checkedPosition bold in theme
 * colour n1 and every other row normal in n3. A tap on a row only reports its position through
 * IHandClickCallBack.leftClick. The highlight moves only when the caller then calls
 * setCheckedPosition, which rebinds every row.
 */
package com.tuya.smart.activator.device.list.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.device.list.R
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack
import com.tuya.smart.theme.TyTheme

class ActivatorAllHandLeftAdapter(
    private var mContext: Context?,
    mStrings: ArrayList<String>,
    partClickCallBack: IHandClickCallBack) :RecyclerView.Adapter<ActivatorAllHandLeftAdapter.ViewHolder>(){
    private var mStrings: ArrayList<String>? = mStrings
    private var partClickCallBack: IHandClickCallBack? = partClickCallBack

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var config_left_item_rel: RelativeLayout? = null
        var config_left_item_tv: TextView? = null
        init {
            config_left_item_rel = itemView.findViewById(R.id.rl_config_left_item_rel);
            config_left_item_tv = itemView.findViewById(R.id.tv_config_left_item)
        }
    }

    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called.
     */
    private var checkedPosition = 0 //当前应该被勾选上的位置




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_left, null)
        return ViewHolder(view)
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = mStrings?.size?:0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val str = mStrings?.get(holder.layoutPosition)
        holder.run {
            config_left_item_tv?.setText(str)
            if (position == checkedPosition) {
                config_left_item_tv?.setTextColor(TyTheme.B3().n1);
                config_left_item_tv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            } else {
                config_left_item_tv?.setTextColor(TyTheme.B3().n3)
                config_left_item_tv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            // Every row gets the same content description, so rows cannot be told apart by it.
            itemView.setContentDescription(mContext?.getString(R.string.auto_test_catalog_mode1_list))
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // layoutPosition is read when the row is tapped, so the reported index is the
                    // row's current place rather than the one it had when bound.
                    partClickCallBack?.leftClick(holder.layoutPosition)
                }
            })
        }

    }

    fun setCheckedPosition(checkedPosition: Int) {
        this.checkedPosition = checkedPosition
        // Rebinds every row so that the old checked row loses its bold style and the new one gains
        // it.
        notifyDataSetChanged()
    }
}
