/*
 * Shows a list of CameraLockBean items in a RecyclerView. Each row shows a name and a locked or
 * unlocked icon, and a click reports its adapter position to the OnItemClick callback. The adapter
 * keeps the caller's list by reference, so changes to that list show up only after the adapter is
 * notified and rows are rebound.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class CameraLockAdapter extends RecyclerView.Adapter<CameraLockAdapter.CameraLockViewHolder> {
    /**
     * This is the same list object the caller passed in; getItemCount and update read it directly.
     */
    private List<CameraLockBean> mData;
    private OnItemClick mOnClick;

    public CameraLockAdapter(List<CameraLockBean> mData, OnItemClick mOnClick) {
        this.mData = mData;
        this.mOnClick = mOnClick;
    }

    @NonNull
    @Override
    public CameraLockViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_camera_lock, viewGroup, false);
        return new CameraLockViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final CameraLockViewHolder viewHolder, final int position) {
        // The row content and its click handler are both set on every bind, so a recycled view
        // never keeps the previous row's handler.
        viewHolder.update(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the position captured at bind time. mOnClick is called without a null
                // check, so the constructor must receive a listener.
                mOnClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CameraLockViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ig;
        private final TextView tv;

        public CameraLockViewHolder(@NonNull View itemView) {
            super(itemView);
            ig = itemView.findViewById(R.id.camera_lock_item_ig);
            tv = itemView.findViewById(R.id.camera_lock_item_tv);
        }

        public void update(int position) {
            CameraLockBean config = mData.get(position);
            tv.setText(config.getName());
            // The icon is set as the view background, not as the image source; isUnLock true
            // selects camera_unlock.
            ig.setBackgroundResource(config.isUnLock() ? R.drawable.camera_unlock : R.drawable.camera_lock);
        }
    }
    public interface OnItemClick {
        void onClick(int position);
    }

}
