/*
 * Shows the gateways of a search, one row each with the gateway's name and an Add button. setData
 * replaces the whole list and redraws it. A tap on Add hands that row's bean to the listener, if
 * one has been set.
 */
package com.tuya.smart.activator.ui.body.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.ui.body.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateways found on the LAN, each with its name and an Add button.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    public interface OnActivateListener {
        void onActivate(TyActivatorScanDeviceBean bean);
    }

    private final LayoutInflater mInflater;
    /**
     * The adapter's own copy of the rows; callers' lists are copied in, never kept.
     */
    private final List<TyActivatorScanDeviceBean> mData = new ArrayList<>();
    /**
     * Null until set; taps before then do nothing.
     */
    private OnActivateListener mListener;

    public GatewayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<TyActivatorScanDeviceBean> data) {
        mData.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnActivateListener(OnActivateListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public GatewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GatewayViewHolder(mInflater.inflate(R.layout.activator_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayViewHolder holder, int position) {
        final TyActivatorScanDeviceBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        // A new listener is set on every bind because recycled holders move between positions. The
        // bean captured here is the one at this position when the row was bound.
        holder.mActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives the
                // taps.
                if (mListener != null) {
                    mListener.onActivate(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {
        public final TextView mName;
        public final TextView mActivateBtn;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_gateway_name);
            mActivateBtn = itemView.findViewById(R.id.tv_gateway_add);
        }
    }
}
