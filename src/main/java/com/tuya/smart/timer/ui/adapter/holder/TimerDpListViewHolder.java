/*
 * Holds the item view for one data-point row and makes the whole row clickable. Each click is
 * forwarded, with the holder's current adapter position, to the listener supplied by the adapter.
 */
package com.tuya.smart.timer.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.timer.ui.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;

public class TimerDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AdaptiveItemView dpNameView;
    private final OnItemClickListener mListener;

    public TimerDpListViewHolder(View contentView, OnItemClickListener listener) {
        super(contentView);
        mListener = listener;
        dpNameView = (AdaptiveItemView) contentView.findViewById(R.id.tv_dpName);
        // The holder registers itself, so clicks anywhere in the row reach onClick.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position is read at click time, so it reflects moves or insertions made since
            // binding.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public AdaptiveItemView getDpNameView() {
        return dpNameView;
    }

    /**
     * Replacing the view changes only what getDpNameView returns. The click listener stays on the
     * original row view.
     */
    public void setDpNameView(AdaptiveItemView dpNameView) {
        this.dpNameView = dpNameView;
    }
}
