/*
 * Renders a list of activation results, one row per device, showing a success or failure badge,
 * the device icon loaded from a URI or a placeholder, and the device name or a default string. The
 * adapter keeps the caller's list object itself. setData empties and refills that same list, then
 * redraws every row, and getItemCount reads its size.
 */
package com.tuya.smart.activator.auto.ui.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.lightning.bean.ActiveResultUiBean;

import java.util.List;

public class LightningDeviceBindAdapter extends RecyclerView.Adapter<LightningDeviceBindAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Assigned by reference in the constructor, so setData's clear and addAll change the caller's
     * list, and that list must support both operations.
     */
    private List<ActiveResultUiBean> mBeanList;

    public LightningDeviceBindAdapter(Context context, List<ActiveResultUiBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @NonNull
    @Override
    public LightningDeviceBindAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the row's layout params while leaving
        // attachment to RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.config_lightning_device_show_layout, parent, false);
        return new LightningDeviceBindAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LightningDeviceBindAdapter.ViewHolder holder, final int position) {
        ActiveResultUiBean bean = mBeanList.get(position);
        if (bean == null) {
            return;
        }
        // Both branches set the image and the background, so a recycled row never keeps the other
        // result's badge.
        if (bean.isSuccess()) {
            holder.mStatusView.setImageResource(R.drawable.icon_correct);
            holder.mStatusView.setBackgroundResource(R.drawable.circle_success_status_button);
        } else {
            holder.mStatusView.setImageResource(R.drawable.icon_fail);
            holder.mStatusView.setBackgroundResource(R.drawable.circle_fail_status_button);
        }
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Uri uri = Uri.parse(bean.getIcon());
            holder.mIconView.setImageURI(uri);
        } else {
            // Clears any earlier device's image so the placeholder background shows through.
            holder.mIconView.setImageURI((Uri) null);
            holder.mIconView.setBackgroundResource(R.drawable.config_bitmap);
        }
        // A null or empty name falls back to the localized new-device string.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.mNameView.setText(bean.getName());
        } else {
            holder.mNameView.setText(R.string.config_new_device);
        }
    }

    /**
     * The method is synchronized, so two setData calls on this adapter do not interleave their
     * clear and addAll. A null list leaves the adapter empty, and notifyDataSetChanged rebinds
     * every visible row.
     */
    public synchronized void setData(List<ActiveResultUiBean> list) {
        mBeanList.clear();
        if (list != null) {
            mBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final SimpleDraweeView mIconView;
        final ImageView mStatusView;

        ViewHolder(View convertView) {
            super(convertView);
            mNameView = convertView.findViewById(R.id.tv_device_name);
            mIconView = convertView.findViewById(R.id.iv_device_icon);
            mStatusView = convertView.findViewById(R.id.iv_choose_icon);
        }
    }
}
