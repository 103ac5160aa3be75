/*
 * Shows rooms of devices as one flat, checkable RecyclerView list and records the user's picks in
 * a caller-supplied set of device ids. getItemCount adds up the device counts of all rooms, and
 * onBindViewHolder maps each flat position back to a room index and a device index inside that
 * room. The first device of each room also shows the room name as a header. A tap adds or removes
 * that device id in the shared set and then rebinds every row, so the caller reads the final
 * selection straight from the set it passed in. refresh swaps in new room data but keeps the set.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder> {

    private Context context;
    /**
     * Rooms in display order; each room's device list holds that room's rows in the flat list.
     */
    private ArrayList<NodisturbDevicesBean> beans;
    /**
     * Held by reference and changed in place by row clicks, so the caller sees every toggle
     * without a callback.
     */
    private Set<String> checkedDeviceIds;

    public DeviceSelectAdapter(Context context, ArrayList<NodisturbDevicesBean> beans, Set<String> checkedDeviceIds) {
        this.context = context;
        this.beans = beans;
        this.checkedDeviceIds = checkedDeviceIds;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.personal_item_nodisturb_mult_choice_devices, null);
        return new DeviceViewHolder(itemView);
    }

    /**
     * Replaces only the room data; ids already in checkedDeviceIds stay selected even if their
     * devices are gone from the new list.
     */
    public void refresh(ArrayList<NodisturbDevicesBean> beans) {
        this.beans = beans;
        this.notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // 当前roomIndex对应的数据里是否包含这个position所表示的deviceIndex,如果没有,roomIndex=roomIndex+1,deviceIndex重置0开始
        int roomIndex = 0;
        // The loop keeps a running total of devices up to and including room i, and stops at the
        // first room whose total is greater than position. The offset inside that room is then
        // total minus room size minus position, taken as a positive value. For example, with room
        // sizes 3 and 2 and position 4, room 0 gives total 3, which is not past 4; room 1 gives
        // total 5, so deviceIndex = |5 - 2 - 4| = 1 and roomIndex = 1. A room with no devices adds
        // nothing and never gets a row or header.
        int deviceIndex = 0;
        int nowPosition = 0;
        int roomSize = beans.size();
        for(int i=0;i<roomSize;i++){
            int nowRoomDeviceSize =  beans.get(i).getDevices().size();          // 这个房间device雷打不动的数量
            nowPosition += nowRoomDeviceSize;    // 截至当前房间的设备总数
            if(position - nowPosition<0){
                deviceIndex = Math.abs(nowPosition - nowRoomDeviceSize - position); // 得到我现在设备的divceIndex
                roomIndex = i;
                break;
            }
        }
        holder.tvDeviceName.setText(beans.get(roomIndex).getDevices().get(deviceIndex).getDeviceName());
        // Only the first device of a room carries the room-name header, so rooms look like
        // sections without a separate header view type.
        if (deviceIndex == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(beans.get(roomIndex).getLocationName());
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        String devId = beans.get(roomIndex).getDevices().get(deviceIndex).getDevId();

        // 处理选择
        if(checkedDeviceIds.contains(devId)){
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvDeviceName.getPaint().setFakeBoldText(true);
            holder.mCheckImg.setChecked(true, false);
        }else{
            holder.mCheckImg.setChecked(false, false);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvDeviceName.getPaint().setFakeBoldText(false);
        }

        // Copies of the indices are needed because the anonymous listener can only capture
        // effectively final locals; each bind sets a new listener, so a recycled holder always
        // acts on its current item.
        int finalRoomIndex = roomIndex;
        int finalDeviceIndex = deviceIndex;

        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String devId = beans.get(finalRoomIndex).getDevices().get(finalDeviceIndex).getDevId();
                if(checkedDeviceIds.contains(devId)){
                    checkedDeviceIds.remove(devId);
                }else{
                    checkedDeviceIds.add(devId);
                }
                // Rebinds every row, not just this one, so the checkmark, bold text and colour
                // redraw from the updated set.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The total equals the number of devices across all rooms; room headers add no rows.
        int totalSize = 0;
        int roomSize = beans.size();
        for(int i=0;i<roomSize;i++){
            totalSize = totalSize + beans.get(i).getDevices().size();
        }
        return totalSize;
    }

    //视图持有类
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDeviceName,tvTitle;
        public CheckBoxWithAnim mCheckImg;
        public RelativeLayout mRl;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rl);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            mCheckImg = itemView.findViewById(R.id.iv_checkimg);
            // Turns off clicks on the checkbox so a tap falls through to the row's click listener,
            // which owns the toggle logic.
            mCheckImg.setClickable(false);
        }
    }


}
