/*
 * Holds the rows in mData, picks a holder by each bean's type, and binds it with the edit flag and
 * the shared listener. setData replaces the rows and addData appends them; both redraw everything.
 * A tap on a row whose bean is in edit state flips its checked flag and redraws that row before
 * the listener hears of the tap.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a message-centre tab: alarm boxes (type 5) as group cards, a box's alarms
 * (type 4) as report cards, home and notice messages as message cards. In edit mode a tap checks
 * or unchecks a row (and the listener hears of it).
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These callbacks are given to every holder and are also used for row taps.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, MessageStatusBean bean);

        void onGoNextClick(View view, int position, MessageStatusBean bean);

        void onMediaClick(View view, MediaType type, int position, String url, MessageStatusBean bean);
    }

    private final List<MessageStatusBean> mData = new ArrayList<>();
    /**
     * Passed to each holder at bind time; setEdit redraws so that every row gets the new value.
     */
    private boolean mIsEdit;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<MessageStatusBean> data) {
        mData.clear();
        // Goes through addData, so a null list still clears and redraws.
        addData(data);
    }

    public void addData(List<MessageStatusBean> data) {
        if (data != null) {
            // A null list adds nothing but still triggers a redraw.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<MessageStatusBean> getData() {
        // Returns the live list, not a copy; changes made through it only show after a notify
        // call.
        return mData;
    }

    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is the view type, so each type always gets holders of one class.
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 5 gives a group card, 4 a report card, any other type a message card.
        if (viewType == 5) {
            return MessageGroupViewHolder.create(parent);
        } else if (viewType == 4) {
            return MessageReportViewHolder.create(parent);
        }
        return MessageViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageStatusBean bean = mData.get(position);
        // Report holders are also told whether they are the last row.
        if (holder instanceof MessageReportViewHolder) {
            ((MessageReportViewHolder) holder).bindView(bean, position, position == mData.size() - 1, mIsEdit, mListener);
        } else {
            ((MessageBaseViewHolder) holder).bindView(bean, position, mIsEdit, mListener);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's own edit flag, not mIsEdit, decides whether a tap toggles.
                if (bean.isEdit()) {
                    bean.setChecked(!bean.isChecked());
                    notifyItemChanged(position);
                }
                // The listener is called after the toggle, so it sees the new checked state.
                if (mListener != null) {
                    mListener.onItemClick(v, position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
