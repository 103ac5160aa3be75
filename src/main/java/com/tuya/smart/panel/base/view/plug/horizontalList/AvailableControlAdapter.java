/*
 * RecyclerView adapter that keeps its own copy of the entries and inflates one item layout per
 * row. Each row binds its icon from getIcon and its label from getRemark, and a tap on it hands
 * that row's bean to the registered listener.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party control entries (voice assistants and the like) of a device: icon and name; a
 * tap hands the entry to the listener.
 */
public class AvailableControlAdapter extends RecyclerView.Adapter<AvailableControlAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ThirdControlBean bean);
    }

    private final Context mContext;
    private final List<ThirdControlBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public AvailableControlAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries, so later changes to the caller's list need a new call; data must not be
     * null, as addAll would throw.
     */
    public void setData(List<ThirdControlBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the layout's params apply while
        // RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_item_third_control, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bean is captured here so a tap reports the item bound at this position; the listener
        // is read at tap time, so one set after binding still receives it.
        final ThirdControlBean bean = mData.get(position);
        holder.icon.setImageURI(bean.getIcon());
        holder.name.setText(bean.getRemark());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks the two views up once per holder rather than on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_third_control_icon);
            name = itemView.findViewById(R.id.tv_third_control_name);
        }
    }
}
