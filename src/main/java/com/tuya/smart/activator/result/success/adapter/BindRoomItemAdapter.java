/*
 * RecyclerView adapter that shows each ChooseFamilyView.Entry as a text tag, styled as selected or
 * not from the entry's flag, and reports a tag tap as its position to an optional
 * OnItemClickListener. The list is held by reference, so setData swaps it and redraws every row.
 */
package com.tuya.smart.activator.result.success.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.reslut.R;
import com.tuya.smart.activator.result.success.view.ChooseFamilyView;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

class BindRoomItemAdapter extends RecyclerView.Adapter<BindRoomItemAdapter.ViewHolder> {

    private Context mContext;
    private List<ChooseFamilyView.Entry> mDataList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BindRoomItemAdapter(Context mContext, List<ChooseFamilyView.Entry> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
    }

    /**
     * Replaces the held list and calls notifyDataSetChanged, so every visible row rebinds; the
     * list must not be null, since getItemCount reads its size.
     */
    public void setData(List<ChooseFamilyView.Entry> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the item
        // layout's root.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_text_view, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTag.setText(mDataList.get(position).getDesc());
        // Selected entries get the second tag shape with theme M1 text colour N1; others get the
        // plain shape with B6 colour N3.
        if (mDataList.get(position).isSelected()) {
            holder.tvTag.setBackgroundResource(R.drawable.config_bind_text_view_shape2);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.M1().getN1());
        }else {
            holder.tvTag.setBackgroundResource(R.drawable.config_bind_text_view_shape);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.B6().getN3());
        }
        // The click reports the position captured at bind time, and does nothing when no listener
        // has been set.
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }


    }

    interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
