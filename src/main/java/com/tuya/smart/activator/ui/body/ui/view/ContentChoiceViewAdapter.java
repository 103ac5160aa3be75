/*
 * Shows a list of text rows, each with an animated check box, and lets the user toggle each row on
 * or off. items and checkItems are parallel lists indexed by adapter position. The caller passes
 * both lists in and reads the selection back through getCheckItems. A tap flips that row's Boolean
 * in place and calls notifyItemChanged, which reruns onBindViewHolder to redraw the box and the
 * text color.
 */
package com.tuya.smart.activator.ui.body.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.List;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {

    /**
     * items sets the row count; checkItems needs a Boolean at every index of items, or binding
     * that row throws IndexOutOfBoundsException.
     */
    private List<String> items;
    private List<Boolean> checkItems;
    private Context mContext;

    /**
     * Returns the same list object the click handler flips, so the caller sees every toggle
     * without a separate callback.
     */
    public List<Boolean> getCheckItems() {
        return checkItems;
    }

    public ContentChoiceViewAdapter(List<String> data, List<Boolean> states, Context context) {
        this.items = data;
        this.checkItems = states;
        this.mContext = context;
    }

    @Override
    public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentChoiceViewHolder(View.inflate(mContext, R.layout.activator_item_family_dialog_content_single_choice, null));
    }

    @Override
    public void onBindViewHolder(final ContentChoiceViewHolder holder, final int adapterPosition) {
        // The box itself takes no clicks, so taps reach the container's listener and checkItems
        // stays the only holder of the checked state.
        holder.mCheckBox.setClickable(false);
        holder.mTv.setText(items.get(adapterPosition));
        holder.mTv.getLineCount();
        holder.mTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Checked rows use the title color and unchecked rows the description color; both branches
        // set color and box, so a recycled row keeps nothing from its previous binding.
        if (checkItems.get(adapterPosition)) {
            holder.mCheckBox.setChecked(true, true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
        } else {
            holder.mCheckBox.setChecked(false, true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
        }
        // For example, a tap on index 2 holding false stores true there, and the rebind of row 2
        // shows it checked in the title color.
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean clickItem = checkItems.get(adapterPosition);
                checkItems.set(adapterPosition, !clickItem);
                notifyItemChanged(adapterPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;

        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rlContainer);
            mTv = itemView.findViewById(R.id.tv);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
