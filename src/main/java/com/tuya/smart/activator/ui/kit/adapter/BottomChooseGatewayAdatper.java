/*
 * Lists gateway devices in a bottom dialog, showing each name and marking the offline ones. A tap
 * on an online gateway passes its id and name to the listener set through setOnItemClickListener.
 * Taps on offline rows, or taps made while no listener is set, do nothing. The constructor copies
 * the given list into the adapter's own ArrayList, so later changes to the caller's list do not
 * change the rows.
 */
package com.tuya.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.tuya.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;
import java.util.List;

public class BottomChooseGatewayAdatper extends RecyclerView.Adapter<BottomChooseGatewayAdatper.BottomGatewayViewHolder> {
    private Context mContext;
    /**
     * Filled once in the constructor; addAll throws NullPointerException if the given list is
     * null.
     */
    private List<DeviceGatewayBean> mGatewayBeanList = new ArrayList<>();
    private BottomChooseGatewayDialog.GatewayChooseListener mOnItemClickListener = null;

    public BottomChooseGatewayAdatper(Context context, List<DeviceGatewayBean> gatewayList) {
        mContext = context;
        mGatewayBeanList.addAll(gatewayList);
    }

    @Override
    public BottomGatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's params fit the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_choose_dialog, parent, false);
        BottomGatewayViewHolder viewHolder = new BottomGatewayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BottomGatewayViewHolder holder, final int position) {
        final DeviceGatewayBean itemBean = mGatewayBeanList.get(position);
        if (mGatewayBeanList == null) {
            return;
        }

        // Online rows show the bare name in one theme color with the status view hidden. Offline
        // rows append " | " and the offline string in another color with the status view shown;
        // "Hub" becomes "Hub | " plus that text. Each branch sets text, color and visibility, so
        // recycled rows carry nothing over.
        if (itemBean.isOnline()) {
            holder.mNameView.setTextColor(TyTheme.INSTANCE.B4().getN1());
            holder.mNameView.setText(itemBean.getDevName());
            holder.mStatusView.setVisibility(View.GONE);
        } else {
            holder.mNameView.setTextColor(TyTheme.INSTANCE.B4().getN6());
            holder.mNameView.setText(itemBean.getDevName() + " | " + mContext.getString(R.string.ty_smart_scene_device_offline));
            holder.mStatusView.setVisibility(View.VISIBLE);
        }

        // The listener and the online flag are read at tap time, so a listener set after binding
        // still receives the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener && null != itemBean) {
                    if (itemBean.isOnline()) {
                        mOnItemClickListener.onGatewayChoose(itemBean.getDevId(), itemBean.getDevName());
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(BottomChooseGatewayDialog.GatewayChooseListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mGatewayBeanList.size();
    }


    /**
     * Looks up the two text views once per inflated row, so binding does not repeat findViewById.
     */
    static class BottomGatewayViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mStatusView;

        public BottomGatewayViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_title);
            mStatusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
