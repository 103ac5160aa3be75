/*
 * Shows devices grouped by location in an expandable list, where each group row and each device
 * row carries a checkbox. Selection lives in checkedDeviceIds, a set of device ids that the caller
 * passes in and keeps. Both row types read that set when bound and change it on tap. After each
 * change, notifyDataSetChanged rebinds every visible row so the checkboxes match the set again. A
 * group shows as checked only when every device id in it is in the set.
 */
package com.tuya.smart.message.base.adapter.nodisturb

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.message.R
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean
import com.tuya.smart.uispecs.component.CheckBoxWithAnim

/**
 * mBeans is the caller's own list and refresh changes it in place. checkedDeviceIds is also the
 * caller's set; taps add and remove ids in it, so the caller reads the final selection from that
 * same set.
 */
class NodisturbDeviceAdapter(
    private val mContext: Context,
    private val mBeans: ArrayList<NodisturbDevicesBean>,
    private val checkedDeviceIds: MutableSet<String>
) : BaseExpandableListAdapter() {


    override fun getGroup(groupPosition: Int): NodisturbDevicesBean {
        return mBeans[groupPosition]
    }

    /**
     * Clears and refills the existing list instance rather than swapping the reference, so anyone
     * else holding mBeans sees the new contents. checkedDeviceIds is left as it is, so earlier
     * selections carry over to matching ids.
     */
    public fun refresh(beans: ArrayList<NodisturbDevicesBean>) {
        mBeans.clear()
        mBeans.addAll(beans)
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Ids are reported as stable, while getGroupId and getChildId return plain positions.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        // Positions past the end of the list give a null view instead of throwing.
        if (mBeans.size > groupPosition) {
            var parentView = convertView
            var deviceFamilyViewHolder: DeviceFamilyViewHolder
            // The first inflation stores the holder in the view's tag; a recycled convertView
            // reuses that holder and skips findViewById.
            if (convertView == null) {
                parentView =
                    LayoutInflater.from(mContext).inflate(
                        R.layout.personal_item_nodisturb_device_family,
                        parent, false
                    )
                deviceFamilyViewHolder = DeviceFamilyViewHolder(parentView)
                parentView?.tag = deviceFamilyViewHolder
            } else {
                deviceFamilyViewHolder = parentView?.tag as DeviceFamilyViewHolder
            }

            // The arrow sits at 0 degrees when the group is expanded and turns 180 degrees when
            // collapsed.
            if (isExpanded) {
                deviceFamilyViewHolder.noDisturbFamilyPullIcon.rotation = 0f
            } else {
                deviceFamilyViewHolder.noDisturbFamilyPullIcon.rotation = 180f
            }

            deviceFamilyViewHolder.noDisturbFamilyName.text = mBeans.get(groupPosition).locationName
            // This flag is worked out once per bind and captured by the click listener below, so a
            // tap acts on the state the row showed when it was bound.
            var isGroupSelected = false
            // Example: a group with devices a and b and the set {a} gives false, so the box is
            // unchecked; a tap then adds b, making the set {a, b}.
            if (isGroupViewSelected(mBeans.get(groupPosition))) {
                deviceFamilyViewHolder.noDisturbFamilyCheckedIcon.setChecked(true, false)
                isGroupSelected = true
            } else {
                deviceFamilyViewHolder.noDisturbFamilyCheckedIcon.setChecked(false, false)
                isGroupSelected = false
            }

            // Tapping checks or unchecks the whole group. If the group was fully selected, its
            // device ids are removed; otherwise the missing ones are added. Ids from other groups
            // stay in the set.
            deviceFamilyViewHolder.noDisturbFamilyCheckedIcon.setOnClickListener {
                val noDisturbDeviceBeans = mBeans.get(groupPosition)
                if (isGroupSelected) {
                    for (deviceBean in noDisturbDeviceBeans.devices) {
                        if (checkedDeviceIds.contains(deviceBean.devId)) {
                            checkedDeviceIds.remove(deviceBean.devId)
                        }
                    }
                } else {
                    for (deviceBean in noDisturbDeviceBeans.devices) {
                        if (!checkedDeviceIds.contains(deviceBean.devId)) {
                            checkedDeviceIds.add(deviceBean.devId)
                        }
                    }
                }
                // Rebinding redraws the group checkbox and every child checkbox from the updated
                // set.
                notifyDataSetChanged()
            }
            return parentView
        }
        return null
    }

    /**
     * The check fails at the first device id missing from the set. A group with no devices passes
     * the loop and counts as selected.
     */
    private fun isGroupViewSelected(nodisturbDevicesBean: NodisturbDevicesBean): Boolean {
        for (deviceBean in nodisturbDevicesBean.devices) {
            if (!checkedDeviceIds.contains(deviceBean.devId)) {
                return false
            }
        }
        return true
    }

    /**
     * Unlike the view methods, this does not check the range and relies on the list to reject a
     * bad groupPosition.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val noDisturbDeviceBeans = mBeans.get(groupPosition)
        return noDisturbDeviceBeans.devices.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NodisturbDevicesBean.DeviceBean {
        val noDisturbDeviceBeans = mBeans.get(groupPosition)
        return noDisturbDeviceBeans.devices.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        if (mBeans.size > groupPosition) {
            val noDisturbDeviceBean = mBeans.get(groupPosition)
            val deviceBeans = noDisturbDeviceBean.devices
            // A group can change size between layout and bind, so an out-of-range child also gives
            // null.
            if (deviceBeans.size > childPosition) {
                var parentView = convertView
                var deviceViewHolder: DeviceViewHolder
                if (convertView == null) {
                    parentView =
                        LayoutInflater.from(mContext)
                            .inflate(R.layout.personal_item_nodisturb_device, parent, false)
                    deviceViewHolder = DeviceViewHolder(parentView)
                    parentView?.tag = deviceViewHolder
                } else {
                    deviceViewHolder = parentView?.tag as DeviceViewHolder
                }
                deviceViewHolder.noDisturbDeviceName.text = deviceBeans.get(childPosition).deviceName
                // The icon URL loads through Fresco, with animations playing on their own. An
                // empty URL sets the default drawable, which also clears any image left behind by
                // a recycled row.
                if (!TextUtils.isEmpty(deviceBeans.get(childPosition).deviceIcon)) {
                    val uri = Uri.parse(deviceBeans.get(childPosition).deviceIcon)
                    val draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build()
                    deviceViewHolder.noDisturbDeviceIcon.setController(draweeController)
                } else {
                    deviceViewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
                }

                // The checkbox state comes only from the shared set, not from any field on the
                // device bean.
                val devId = deviceBeans.get(childPosition).devId
                if (checkedDeviceIds.contains(devId)) {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
                } else {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
                }

                // Tapping anywhere on the row toggles this device's id: {} becomes {id}, and a
                // second tap returns it to {}. Each bind sets a new listener, replacing the one
                // from the recycled view.
                deviceViewHolder.noDisturbDeviceLayout.setOnClickListener {
                    val devId = deviceBeans.get(childPosition).devId
                    if (checkedDeviceIds.contains(devId)) {
                        checkedDeviceIds.remove(devId)
                    } else {
                        checkedDeviceIds.add(devId)
                    }
                    notifyDataSetChanged()
                }
                return parentView
            }
        }
        return null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return mBeans.size
    }

    /**
     * Caches the group row's views. The checkbox is set not clickable here; selecting happens in
     * the listener set in getGroupView.
     */
    class DeviceFamilyViewHolder(view: View) {
        public val noDisturbFamilyCheckedIcon: CheckBoxWithAnim
        public val noDisturbFamilyName: TextView
        public val noDisturbFamilyPullIcon: ImageView

        init {
            noDisturbFamilyCheckedIcon = view.findViewById(R.id.iv_nodisturb_family_check)
            noDisturbFamilyName = view.findViewById(R.id.tv_device_family_name)
            noDisturbFamilyPullIcon = view.findViewById(R.id.iv_family_push_pull_icon)
            noDisturbFamilyCheckedIcon.setClickable(false);
        }
    }

    /**
     * Caches the device row's views. The checkbox is set not clickable, and toggling is handled by
     * the listener on noDisturbDeviceLayout.
     */
    class DeviceViewHolder(view: View) {
        public val noDisturbDeviceName: TextView
        public val noDisturbDeviceIcon: SimpleDraweeView
        public val noDisturbDeviceSelectIcon: CheckBoxWithAnim
        public val noDisturbDeviceLayout: RelativeLayout

        init {
            noDisturbDeviceLayout = view.findViewById(R.id.rl_nodisturb_device)
            noDisturbDeviceSelectIcon = view.findViewById(R.id.iv_nodisturb_device_check)
            noDisturbDeviceName = view.findViewById(R.id.tv_device_name)
            noDisturbDeviceIcon = view.findViewById(R.id.iv_device_icon)
            noDisturbDeviceSelectIcon.setClickable(false);
        }
    }
}
