/*
 * Holds one scanned-device row: the icon and name views are looked up once when the holder is
 * built, and binding copies the bean's name into the text view and its icon into the image view.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.widget.TYSimpleDraweeView

class ActivatorFindBlueViewHolder(val item: View
) :RecyclerView.ViewHolder(item)
{
    val imgIcon:TYSimpleDraweeView = item.findViewById(R.id.img_icon)
    val tvName : TextView = item.findViewById(R.id.tv_name)
    fun binding(deviceBean: TyActivatorScanDeviceBean){
        tvName.text = deviceBean.name
        imgIcon.setImageURI(deviceBean.icon)
    }
}
