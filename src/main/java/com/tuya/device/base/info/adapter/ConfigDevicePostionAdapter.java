/*
 * Lists rooms in a RecyclerView, each row showing the room name and a check mark that reflects the
 * bean's selected flag. The adapter keeps the very list it was given, so the adapter and the
 * caller share and modify one list object. The adapter never notifies the view itself. Row taps go
 * to the registered OnItemClickListener together with the row's current position.
 */
package com.tuya.device.base.info.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.device.base.info.bean.RoomInfoBean;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

public class ConfigDevicePostionAdapter extends RecyclerView.Adapter<ConfigDevicePostionAdapter.RoomDetailViewHolder> {

    private List<RoomInfoBean> roomInfoBeanList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    public ConfigDevicePostionAdapter(Context context, List<RoomInfoBean> roomBeanList) {
        mContext = context;
        // Stored by reference, not copied, so a later setData clears and refills the caller's own
        // list.
        roomInfoBeanList = roomBeanList;
    }

    @Override
    public RoomDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_room, parent, false);
        RoomDetailViewHolder viewHolder = new RoomDetailViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RoomDetailViewHolder holder, int position) {
        RoomInfoBean roomInfoBean = roomInfoBeanList.get(position);
        holder.mNameView.setText(roomInfoBean.getRoomName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported position stays correct
                // after rows move without a rebind.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        // Both branches set the image and the background, because a recycled holder may still
        // carry the other state's values.
        if (roomInfoBean.isSelected()) {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.panel_right, null);
            // The check drawable is tinted with the theme color before it is shown on the white
            // background shape.
            DrawableCompat.setTint(drawable, TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_m1_n1));
            holder.mImageView.setImageDrawable(drawable);
            holder.mImageView.setBackgroundResource(R.drawable.panel_shape_white_bg);
        } else {
            holder.mImageView.setImageResource(R.drawable.panel_room_uncheck);
            holder.mImageView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return roomInfoBeanList.size();
    }

    /**
     * Replaces the contents in place, and a null argument leaves the list empty. No notify call is
     * made, so the caller must refresh the RecyclerView for the change to appear.
     */
    public synchronized void setData(List<RoomInfoBean> data) {
        roomInfoBeanList.clear();
        if (data != null) {
            roomInfoBeanList.addAll(data);
        }
    }

    /**
     * Returns the live list, so edits to it change what the adapter binds.
     */
    public synchronized List<RoomInfoBean> getData() {
        return roomInfoBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    static class RoomDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final ImageView mImageView;

        RoomDetailViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_room_name);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_room_icon);
        }
    }
}
