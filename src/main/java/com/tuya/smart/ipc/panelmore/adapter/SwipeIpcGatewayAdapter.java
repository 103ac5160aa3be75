/*
 * Shows a list of device beans in a RecyclerView, one row per device with its icon and name, and
 * reports row taps to a listener. The caller fills the adapter through updateDeviceList, and
 * onBindViewHolder reads dataList by position to bind each SwipeViewHolder. getDevice gives
 * range-checked access to the same list.
 */
package com.tuya.smart.ipc.panelmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeIpcGatewayAdapter extends RecyclerView.Adapter<SwipeIpcGatewayAdapter.SwipeViewHolder> {

    private final LayoutInflater mInflater;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * The adapter's own copy of the shown devices. updateDeviceList replaces it wholesale, and the
     * list itself is never handed out.
     */
    private final ArrayList<DeviceBean> dataList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(DeviceBean deviceBean);
    }


    public SwipeIpcGatewayAdapter(Context context, OnItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * Clears dataList and copies beanList into it, so later changes to the caller's list do not
     * reach the adapter. A null beanList makes addAll throw. No notify call is made here, so the
     * caller must refresh the RecyclerView itself.
     */
    public void updateDeviceList(List<DeviceBean> beanList) {
        dataList.clear();
        dataList.addAll(beanList);
    }

    @Override
    public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwipeViewHolder(mInflater.inflate(R.layout.camera_gateway_sublist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SwipeViewHolder holder, final int position) {
        final DeviceBean deviceBean = dataList.get(position);
        // A null entry leaves the recycled holder showing the icon, name and click listener from
        // its previous binding.
        if (deviceBean == null) {
            return;
        }
        String iconUrl = deviceBean.getIconUrl();
        holder.mIconIv.setImageURI(iconUrl);
        holder.mLeftView.setText(deviceBean.getName());
        // The listener captures the bean for this binding, so a recycled holder reports the device
        // it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(deviceBean);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns null instead of throwing for a position outside 0..size-1, such as -1 or size.
     */
    public DeviceBean getDevice(int position){
        if (position >= 0 && position < dataList.size()){
            return dataList.get(position);
        }
        return null;
    }


    static class SwipeViewHolder extends RecyclerView.ViewHolder {
        private final DecryptImageView mIconIv;
        private final TextView mLeftView;

        public SwipeViewHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.iv_icon);
            mLeftView = itemView.findViewById(R.id.tv_title);
        }
    }


}
