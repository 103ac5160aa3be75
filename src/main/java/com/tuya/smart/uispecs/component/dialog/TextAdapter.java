/*
 * A RecyclerView adapter that shows a string array with the dialog text-row layout. It can apply a
 * text colour to every row, and it reports a tapped row's current index to an optional listener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

/**
 * The rows of a dialog's list of texts; a tap reports the row's index.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.Holder> {

    public interface ItemClick {
        void onItemClick(int pos);
    }

    private final String[] items;
    private final Context context;
    private final int textColor;
    private ItemClick listener;

    /**
     * textColor -1 keeps the row layout's colour; isFirstItemTopCorner is for a list shown without
     * a title, whose first row starts the dialog's rounded top.
     */
    public TextAdapter(String[] items, Context context, int textColor, boolean isFirstItemTopCorner) {
        this.items = items;
        this.context = context;
        this.textColor = textColor;
    }

    public void setListener(ItemClick listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.uispecs_item_family_dialog_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(items[position]);
        // The colour is applied only when it is not −1; otherwise the layout's own colour stays.
        if (textColor != -1) {
            holder.text.setTextColor(textColor);
        }
        // The listener is set again on every bind and reads the holder's position at tap time, so
        // recycled rows report their current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener are ignored.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The items array must not be null; its length is the row count.
        return items.length;
    }

    /**
     * Caches the text view so each bind skips the findViewById lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // The row layout must contain tv_text, or text stays null and binding fails.
            text = itemView.findViewById(R.id.tv_text);
        }
    }
}
