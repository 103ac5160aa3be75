/*
 * Backs a RecyclerView with its own copy of the CharSequence items, each drawn with Android's
 * built-in single-line list layout. setItems replaces the whole copy and redraws every row. Each
 * bound row reports a tap by its current adapter position to the listener given at construction.
 */
package com.tuya.smart.personal.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text rows for the part's simple list pages; tells the listener the tapped row.
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The adapter's own list, so later changes to the caller's list do not show until setItems is
     * called again.
     */
    private final List<CharSequence> mItems = new ArrayList<>();
    private final OnItemClickListener mListener;

    public TextListAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null argument clears the rows, the same as an empty list.
     */
    public void setItems(List<? extends CharSequence> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The whole list is redrawn, so no per-row change animations run.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TextHolder holder, int position) {
        holder.text.setText(mItems.get(position));
        // A new listener is attached on every bind, replacing the one from the view's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind time, so the
                    // index stays right after rows move. It can be RecyclerView.NO_POSITION (-1)
                    // while a row is being removed. A null listener makes taps do nothing.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            // android.R.id.text1 is the TextView inside simple_list_item_1.
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
