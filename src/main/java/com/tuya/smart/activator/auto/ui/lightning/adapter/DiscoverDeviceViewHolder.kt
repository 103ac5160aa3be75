/*
 * Fills one scanned-device row with a name and an icon, and falls back to fixed values when the
 * bean lacks them.
 */
package com.tuya.smart.activator.auto.ui.lightning.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.widget.TYSimpleDraweeView

class DiscoverDeviceViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
    /**
     * Both views are looked up once, when the holder is built, and then reused each time the
     * holder is bound to another row.
     */
    val imgIcon = item.findViewById<TYSimpleDraweeView>(R.id.img_icon)
    val tvName = item.findViewById<TextView>(R.id.tv_name)

    fun binding(tyActivatorScanDeviceBean: TyActivatorScanDeviceBean) {
        // A null or empty name shows the fixed text "New Device".
        tvName.text = if (TextUtils.isEmpty(tyActivatorScanDeviceBean.name)) "New Device" else tyActivatorScanDeviceBean.name
        val icon = tyActivatorScanDeviceBean.icon
        // With a null or blank icon URL, a local drawable is chosen. It is config_bitmap when the
        // device lists LIGHTNING among its activator types, and the default BLE icon otherwise.
        if (icon.isNullOrBlank()) {
            if (tyActivatorScanDeviceBean.supprotActivatorTypeList.contains(TyDeviceActiveModeEnum.LIGHTNING)) {
                imgIcon.setActualImageResource(R.drawable.config_bitmap)
            } else {
                imgIcon.setActualImageResource(R.drawable.config_popup_default_ble_icon)
            }
        } else {
            imgIcon.setImageURI(tyActivatorScanDeviceBean.icon)
        }

    }
}
