/*
 * Binds a fixed list of ActivatorBean entries to rows showing a device icon and name, a
 * check-state badge and an activation-state indicator. Each row is bound from its bean alone, so a
 * change to a bean shows only after the caller notifies the adapter. A click on a row passes its
 * position to the listener set through setOnItemClickListener, if any, and isDeviceAlpha dims
 * every icon in the list alike.
 */
package com.tuya.smart.activator.activation.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.activation.ui.R
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorBean
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.tuya.smart.activator.activation.ui.data.bean.CheckEnum
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.DrawableUtils

class ActivatorListAdapter(
    private val context: Context,
    private val list: List<ActivatorBean>,
    private val isDeviceAlpha: Boolean = false
) : RecyclerView.Adapter<ActivatorViewHolder>() {

    private var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivatorViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_activator_list, null)
        return ActivatorViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ActivatorViewHolder, position: Int) {
        val activatorBean = list[position]
        // Without a device bean, or with an empty icon URL or name, the row falls back to the
        // default icon and the text New Device.
        if (activatorBean.deviceBean != null) {
            val iconURL = activatorBean.deviceBean?.iconUrl
            if (TextUtils.isEmpty(iconURL)) {
                holder.imgDevice.setImageResource(R.drawable.config_popup_default_ble_icon)
            } else {
                // The URL is handed to the SimpleDraweeView, which loads the image itself.
                holder.imgDevice.setImageURI(Uri.parse(iconURL))
            }
            val deviceName = activatorBean.deviceBean?.name
            holder.tvDeviceName.text = if (TextUtils.isEmpty(deviceName)) "New Device" else deviceName
        } else {
            holder.imgDevice.setImageResource(R.drawable.config_popup_default_ble_icon)

            holder.tvDeviceName.text = "New Device"
        }

        // Alpha is set on both branches because holders are reused; otherwise a recycled row could
        // keep another row's dimming.
        if (isDeviceAlpha) {
            holder.imgDevice.alpha = 0.4f
        } else {
            holder.imgDevice.alpha = 1f
        }
        val checkState = activatorBean.checkState
        // NONE hides the badge; CHECK shows a delete icon tinted with the M1 theme colour on the
        // checked background, UNCHECKED an add icon tinted with M3 on the unchecked background.
        when (checkState) {
            CheckEnum.NONE -> holder.imgCheckState.visibility = View.GONE
            CheckEnum.CHECK -> {
                holder.imgCheckState.visibility = View.VISIBLE
                var drawableRight = context.resources.getDrawable(R.drawable.config_delete)
                drawableRight = DrawableUtils.tintDrawable(drawableRight, TyTheme.M1().n1)
                holder.imgCheckState.setImageDrawable(drawableRight)
                holder.imgCheckState.setBackgroundResource(R.drawable.config_state_checked)
            }
            CheckEnum.UNCHECKED -> {
                holder.imgCheckState.visibility = View.VISIBLE
                var drawableRight = context.resources.getDrawable(R.drawable.config_add)
                drawableRight = DrawableUtils.tintDrawable(drawableRight, TyTheme.M3().n1)
                holder.imgCheckState.setImageDrawable(drawableRight)
                holder.imgCheckState.setBackgroundResource(R.drawable.config_state_unchecked)
            }
        }
        val activatorState = activatorBean.activatorState
        // At most one indicator is visible per state: the spinner for LOADING, the success or fail
        // image for COMPLETE and FAIL, neither for NONE; the FAIL icon is used untinted.
        when (activatorState) {
            ActivatorStateEnum.NONE -> {
                holder.imgSuccess.visibility = View.GONE
                holder.pbLoading.visibility = View.GONE
            }
            ActivatorStateEnum.LOADING -> {
                holder.imgSuccess.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE
            }
            ActivatorStateEnum.COMPLETE -> {
                var drawableRight = context.resources.getDrawable(R.drawable.config_success)
                drawableRight = DrawableUtils.tintDrawable(drawableRight, TyTheme.M3().n1)
                holder.imgSuccess.setImageDrawable(drawableRight)
                holder.imgSuccess.setBackgroundResource(R.drawable.config_state_complete)
                holder.imgSuccess.visibility = View.VISIBLE
                holder.pbLoading.visibility = View.GONE
            }
            ActivatorStateEnum.FAIL -> {
                holder.imgSuccess.setImageResource(R.drawable.config_fail)
                holder.imgSuccess.setBackgroundResource(R.drawable.config_state_failed)
                holder.imgSuccess.visibility = View.VISIBLE
                holder.pbLoading.visibility = View.GONE
            }
        }
        // The position is captured at bind time and the listener is looked up at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position)
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }
}
