/*
 * Turns list entries of type ClickAndIconWithRedDotItem into clickable rows, each with a title, an
 * optional icon, a red-dot marker and an optional arrow on the right. The delegate claims the
 * positions that hold this item type and inflates one row layout for each view holder. Binding
 * hands the item to the holder's update method. The holder keeps the last item bound to it. Its
 * click listener, set once when the holder is created, reads that stored item when clicked and
 * reports the item's id to the shared listener only while the item is clickable.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.adapter.item.ClickAndIconWithRedDotItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class ClickTitleAndIconWithRedDotDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;


    public ClickTitleAndIconWithRedDotDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {
        // Claims a position only for this exact item type, which is what makes the cast in
        // onBindViewHolder valid.
        return items.get(position) instanceof ClickAndIconWithRedDotItem;
    }

    /**
     * Payloads are ignored, so every bind redraws all fields from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(mContext, (ClickAndIconWithRedDotItem) items.get(position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_clickable_title_and_icon_with_red_dot, parent, false),
                mOnItemOperateListener);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconView;
        TextView mTvTitle;
        TextView mTvRightTitle;
        View mRedDot;
        private ClickAndIconWithRedDotItem mClickItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(@NonNull View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mOnItemOperateListener = onItemOperateListener;
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mTvRightTitle = itemView.findViewById(R.id.menu_list_sub_title);
            mIconView = itemView.findViewById(R.id.iv_camera_item_icon);
            mRedDot = itemView.findViewById(R.id.iv_camera_item_red_dot);
            // Set once per holder, but it reads mClickItem only at click time, so a recycled
            // holder reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickItem != null && mClickItem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mClickItem.getId());
                    }
                }
            });
        }

        public void update(Context context, ClickAndIconWithRedDotItem item) {
            // The arrow needs both flags. Otherwise it is cleared explicitly so that a recycled
            // row does not keep an arrow from its previous item.
            if (item.isClickable() && item.isShowArrow()) {
                mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getApplicationContext().getResources().getDrawable(R.drawable.camera_arrow_more), null);
            } else {
                mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mClickItem = item;
            mTvTitle.setText(item.getTitle());
            int iconResId = item.getIconResId();
            // An id of zero means no icon. Clearing the drawable stops a recycled row from showing
            // the previous item's icon.
            if (iconResId != 0) {
                mIconView.setImageResource(iconResId);
            } else {
                mIconView.setImageDrawable(null);
            }
            // GONE rather than INVISIBLE, so the dot takes no space when it is hidden.
            if(item.isShowRedDot()){
                mRedDot.setVisibility(View.VISIBLE);
            }else{
                mRedDot.setVisibility(View.GONE);
            }
        }
    }
}
