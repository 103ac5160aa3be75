/*
 * Adapts a menu list adapter so that items tagged "empty" appear as blank section spacers instead
 * of menu rows. The view type chosen for each position drives both holder creation and binding.
 * Type 0 inflates the section layout, and binding skips type-0 positions entirely because a spacer
 * shows no item data. An item with a null tag is treated as a normal row.
 */
package com.tuya.com.personal_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.R;
import com.syteno.stencil.adapter.MenuList2Adapter;

public class SettingAdapter extends MenuList2Adapter {

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Spacer items (tag "empty") are section headers (type 0); all others use the parent's
        // menu row (type 1).
        return "empty".equals(getItem(position).getTag()) ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_section, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Holder for the static section layout; it keeps no view references because nothing is bound
     * into it.
     */
    static class SectionViewHolder extends ViewHolder {

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
