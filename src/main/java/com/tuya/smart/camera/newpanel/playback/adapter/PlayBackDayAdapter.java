/*
 * Lists the days that have playback in a RecyclerView, showing each as month and day and styling
 * the selected one larger and bold. The selected day is kept as a year-month-day string in
 * selectDay; binding compares each bean's getYMDString with it and sets the bean's status, and
 * updateData scrolls to the matching row. The attached RecyclerView is remembered between attach
 * and detach so that scrolling can happen, and a row click marks statuses on the beans before
 * handing the day to the listener.
 */
package com.tuya.smart.camera.newpanel.playback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDateBean;

import java.util.ArrayList;
import java.util.List;

public class PlayBackDayAdapter extends RecyclerView.Adapter<PlayBackDayAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<PlayBackDateBean> mDays;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Empty means no day is chosen, and binding then leaves each bean's own status untouched.
     */
    private String selectDay = "";

    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onClick(PlayBackDateBean day);
    }

    /**
     * Selected days get 17sp bold text in the theme's selected colour; others get 14sp regular
     * text in the normal colour.
     */
    public static void setBtStatus(TextView tv, PlayBackDateBean.STATUS status) {
        switch (status) {
            case SELECT:
                tv.setSelected(true);
                tv.setTextSize(17);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(), R.attr.camera_cloud_day_selected_text_color).data);
                tv.getPaint().setFakeBoldText(true);
                break;
            case UN_SELECT:
                tv.setSelected(false);
                tv.setTextSize(14);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(), R.attr.camera_cloud_day_normal_text_color).data);
                tv.getPaint().setFakeBoldText(false);
                break;
        }
    }

    /**
     * A null list keeps the current days yet still tries to scroll to the selected day; this
     * method does not notify the adapter that the list changed.
     */
    public void updateData(List<PlayBackDateBean> days) {
        if (null != days) {
            mDays.clear();
            mDays.addAll(days);
        }
        scrollToPosition();
    }

    public boolean isEmpty() {
        return mDays.isEmpty();
    }

    /**
     * Rebinds every row so that each bean's status is worked out again against the new day.
     */
    public void setSelectTime(String selectDay) {
        this.selectDay = selectDay;
        notifyDataSetChanged();
    }

    public PlayBackDayAdapter(Context context, OnItemClickListener onItemClickListener) {
        mInflater = LayoutInflater.from(context);
        mDays = new ArrayList<>();
        synchronized (this) {
            mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Scrolls to the first row whose year-month-day string equals selectDay; with days A, B, C and
     * selectDay matching B, the target is 1. Nothing happens with no selection, no attached view,
     * no days or no match.
     */
    private void scrollToPosition() {


        if (TextUtils.isEmpty(selectDay)) {
            return;
        }

        if (null == recyclerView) {
            return;
        }

        if (isEmpty()) {
            return;
        }

        int target = -1;
        for (int i = 0; i < mDays.size(); i++) {
            final PlayBackDateBean playBackDateBean = mDays.get(i);
            if (TextUtils.equals(this.selectDay, playBackDateBean.getYMDString())) {
                target = i;
                break;
            }
        }

        if (target >= 0) {
            recyclerView.scrollToPosition(target);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_day);
            mTv.setContentDescription("tuya_ipc_cloud_date");
        }

        /**
         * With a selection set, the bean's status is overwritten here, so statuses set by a click
         * last only until the row is bound again against selectDay.
         */
        public void update(final PlayBackDateBean day) {
            if (!TextUtils.isEmpty(selectDay)) {
                final String daystr = day.getYMDString();
                if (TextUtils.equals(selectDay, daystr)) {
                    day.setStatus(PlayBackDateBean.STATUS.SELECT);
                } else {
                    day.setStatus(PlayBackDateBean.STATUS.UN_SELECT);
                }
            }
            mTv.setText(day.getMonthAndDay());
            setBtStatus(mTv, day.getStatus());
            itemView.setTag(day);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {

                        // The loop variable hides the selectDay field; statuses are compared by
                        // identity, so only the clicked bean becomes SELECT, and no rows are
                        // redrawn here.
                        for (PlayBackDateBean selectDay : mDays) {
                            selectDay.setStatus(day == selectDay ? PlayBackDateBean.STATUS.SELECT : PlayBackDateBean.STATUS.UN_SELECT);
                        }
                        mOnItemClickListener.onClick(day);
                    }

                }

            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.camera_newui_cloud_days_recycle_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.update(mDays.get(i));
    }

    @Override
    public int getItemCount() {
        // mDays is assigned in the constructor and never reassigned, so this returns its size.
        return mDays != null ? mDays.size() : 0;
    }

}
