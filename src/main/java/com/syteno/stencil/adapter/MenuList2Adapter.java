/*
 * Shows a copied list of MenuBean rows as items inflated from stencil_item_menu, and sends each
 * row's tap and switch change to one optional OnMenuListener. setData replaces the whole list and
 * redraws every row, and positions index straight into that list. A switch change is written into
 * the MenuBean before the listener hears of it, so a later rebind shows the latest state.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu rows: each shows its title and sub-title; a row whose switch mode is set shows a
 * switch (1 on, 2 off). Taps and switch changes go to the listener.
 */
public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    protected final Context mContext;
    /**
     * Owned by the adapter: setData copies the caller's list, so changes the caller makes to its
     * own list show up only after setData is called again.
     */
    private final List<MenuBean> mData = new ArrayList<>();
    private OnMenuListener mListener;

    public interface OnMenuListener {
        void onMenuClick(MenuBean menuBean);

        void onSwitchChecked(MenuBean menuBean, boolean isChecked);
    }

    public MenuList2Adapter(Context context) {
        mContext = context;
    }

    /**
     * A null list throws from addAll after the old rows have already been cleared.
     */
    public void setData(List<MenuBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnMenuListener(OnMenuListener listener) {
        mListener = listener;
    }

    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stencil_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuBean menuBean = getItem(position);
        TextView title = holder.itemView.findViewById(R.id.tv_menu_title);
        TextView subTitle = holder.itemView.findViewById(R.id.tv_menu_subtitle);
        CompoundButton switchButton = holder.itemView.findViewById(R.id.sw_menu);
        title.setText(menuBean.getTitle());
        subTitle.setText(menuBean.getSubTitle());
        // The old listener must be cleared first. A recycled holder still carries the listener of
        // another row, and setChecked below would fire it and write this state into the wrong
        // MenuBean.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setVisibility(menuBean.getSwitchMode() == 0 ? View.GONE : View.VISIBLE);
        // Mode 1 checks the switch. Modes 0 and 2 both uncheck it, and for mode 0 the switch is
        // hidden anyway.
        switchButton.setChecked(menuBean.getSwitchMode() == 1);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored back in the bean so the next bind restores it. Unchecking turns mode 1
                // into 2, never into 0, so the switch stays visible.
                menuBean.setSwitchMode(isChecked ? 1 : 2);
                if (mListener != null) {
                    mListener.onSwitchChecked(menuBean, isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(menuBean);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
