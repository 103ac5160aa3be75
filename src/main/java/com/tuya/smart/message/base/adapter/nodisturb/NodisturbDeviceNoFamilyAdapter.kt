/*
 * Shows a flat list of devices that have no location grouping, built on RecyclerView. It uses the
 * same row layout and the same selection rules as the expandable adapter. Selection is kept in the
 * caller's checkedDeviceIds set, a row tap toggles one id, and notifyDataSetChanged rebinds every
 * row so the checkboxes follow the set.
 */
package com.tuya.smart.message.base.adapter.nodisturb

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.message.R
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

class NodisturbDeviceNoFamilyAdapter(
    private val mContext: Context,
    private val mBeans: ArrayList<NodisturbDevicesBean.DeviceBean>,
    private val checkedDeviceIds: MutableSet<String>
) : RecyclerView.Adapter<NodisturbDeviceNoFamilyAdapter.DeviceViewHolder>() {

    /**
     * Clears and refills the caller's list instance and leaves the selected-id set untouched, so
     * selections carry over to devices that still appear.
     */
    public fun refresh(beans: ArrayList<NodisturbDevicesBean.DeviceBean>) {
        mBeans.clear()
        mBeans.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * RecyclerView manages recycling, so each new holder caches the views of one inflated row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        L.d("TAG", "onCreateViewHolder:")
        val viewRoot =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_nodisturb_device, parent, false)
        return DeviceViewHolder(viewRoot)
    }

    override fun onBindViewHolder(deviceViewHolder: DeviceViewHolder, position: Int) {
        L.d("TAG", "onBindViewHolder:$position")
        // With an empty list there is nothing to bind, so the method returns early.
        if (mBeans.isEmpty()) {
            return
        }

        deviceViewHolder.noDisturbDeviceName.text = mBeans.get(position).deviceName
        // A non-empty icon URL loads through Fresco. Otherwise the default drawable replaces
        // whatever image a recycled holder still shows.
        if (!TextUtils.isEmpty(mBeans.get(position).deviceIcon)) {
            val uri = Uri.parse(mBeans.get(position).deviceIcon)
            val draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()
            deviceViewHolder.noDisturbDeviceIcon.setController(draweeController)
        } else {
            deviceViewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
        }

        // The checked state is read from the shared id set on each bind, so rebinding after a tap
        // brings the checkbox up to date.
        val devId = mBeans.get(position).devId
        if (checkedDeviceIds.contains(devId)) {
            deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
        } else {
            deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
        }

        // The listener captures position at bind time and toggles that device's id: {} becomes
        // {id}, and a second tap returns it to {}. It then rebinds all rows.
        deviceViewHolder.noDisturbDeviceLayout.setOnClickListener {
            val devId = mBeans.get(position).devId
            if (checkedDeviceIds.contains(devId)) {
                checkedDeviceIds.remove(devId)
            } else {
                checkedDeviceIds.add(devId)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    /**
     * The checkbox is set not clickable, so taps are handled by noDisturbDeviceLayout's listener
     * in onBindViewHolder.
     */
    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val noDisturbDeviceName: TextView
        public val noDisturbDeviceIcon: SimpleDraweeView
        public val noDisturbDeviceSelectIcon: CheckBoxWithAnim
        public val noDisturbDeviceLayout: RelativeLayout

        init {
            noDisturbDeviceLayout = itemView.findViewById(R.id.rl_nodisturb_device)
            noDisturbDeviceSelectIcon = itemView.findViewById(R.id.iv_nodisturb_device_check)
            noDisturbDeviceName = itemView.findViewById(R.id.tv_device_name)
            noDisturbDeviceIcon = itemView.findViewById(R.id.iv_device_icon)
            noDisturbDeviceSelectIcon.setClickable(false)
        }
    }
}
