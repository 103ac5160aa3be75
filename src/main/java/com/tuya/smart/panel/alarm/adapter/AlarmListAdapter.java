/*
 * Keeps its own copy of the alarms and binds each one to a row; the page replaces the whole list
 * with setData and changes single rows with update and remove, which find the row by group id and
 * id. Row taps, long presses and switch changes go to the OnModifyTimerListener, which may be
 * unset.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an alarm list: each alarm's time, repeat days, remark and on/off switch. A tap
 * edits the alarm, a long press offers to delete it, the switch turns it on or off.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.AlarmViewHolder> {

    /** What the list asks of its presenter. */
    public interface OnModifyTimerListener {
        void modifyTimer(AlarmTimerBean bean, int status);

        void gotoAddAlarmActivity(AlarmTimerBean bean);

        void onAlarmLongClick(AlarmTimerBean bean);
    }

    /**
     * String ids for day names, from position 0 for Sunday to 6 for Saturday, matching the
     * characters of the loops string.
     */
    private static final int[] WEEK_DAYS = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private final Context mContext;
    /**
     * An owned copy that setData clears and refills, so later changes to the caller's list do not
     * show here.
     */
    private final List<AlarmTimerBean> mAlarms = new ArrayList<>();
    private OnModifyTimerListener mListener;

    public AlarmListAdapter(Context context) {
        mContext = context;
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        mListener = listener;
    }

    public void setData(List<AlarmTimerBean> alarms) {
        // A null list just empties the rows.
        mAlarms.clear();
        if (alarms != null) {
            mAlarms.addAll(alarms);
        }
        notifyDataSetChanged();
    }

    /** Replaces the row of the alarm with the same id (and group id) by this one. */
    public void update(AlarmTimerBean alarm) {
        int index = indexOf(alarm);
        // Does nothing when no row matches.
        if (index >= 0) {
            mAlarms.set(index, alarm);
            notifyItemChanged(index);
        }
    }

    public void remove(AlarmTimerBean alarm) {
        int index = indexOf(alarm);
        if (index >= 0) {
            mAlarms.remove(index);
            notifyItemRemoved(index);
        }
    }

    private int indexOf(AlarmTimerBean alarm) {
        for (int i = 0; alarm != null && i < mAlarms.size(); i++) {
            AlarmTimerBean row = mAlarms.get(i);
            // TextUtils.equals treats two nulls as equal, so alarms without a group id still match
            // by id alone.
            if (TextUtils.equals(row.getGroupId(), alarm.getGroupId()) && TextUtils.equals(row.getId(), alarm.getId())) {
                return i;
            }
        }
        return -1;
    }

    /** "Monday, Friday" for "0100010"; the plain once text when no day is set. */
    private String loopsText(String loops) {
        StringBuilder text = new StringBuilder();
        // Only '1' marks a day; characters after the seventh are ignored, and a null loops string
        // gives the once text.
        for (int i = 0; loops != null && i < loops.length() && i < WEEK_DAYS.length; i++) {
            if (loops.charAt(i) == '1') {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(mContext.getString(WEEK_DAYS[i]));
            }
        }
        return text.length() == 0 ? mContext.getString(R.string.ty_alarm_once) : text.toString();
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        final AlarmTimerBean alarm = mAlarms.get(position);
        holder.time.setText(alarm.getTime());
        String loops = loopsText(alarm.getLoops());
        // An alias comes first and is joined to the days by " · ", for example "Wake · Monday,
        // Friday".
        holder.loops.setText(TextUtils.isEmpty(alarm.getAliasName()) ? loops : alarm.getAliasName() + " · " + loops);
        // Clearing the old listener before setChecked keeps a recycled row from sending
        // modifyTimer for its previous alarm while it is rebound.
        holder.status.setOnCheckedChangeListener(null);
        // Status 1 means on; any other value shows the switch off.
        holder.status.setChecked(alarm.getStatus() == 1);
        holder.status.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            if (mListener != null) {
                // Reports 1 for on and 0 for off for the alarm this row was bound to; the row's
                // data is not changed here.
                mListener.modifyTimer(alarm, checked ? 1 : 0);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.gotoAddAlarmActivity(alarm);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onAlarmLongClick(alarm);
            }
            // Returning true consumes the long press, so a plain click does not follow it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    static class AlarmViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView loops;
        final CompoundButton status;

        AlarmViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_alarm_time);
            loops = itemView.findViewById(R.id.tv_alarm_loops);
            status = itemView.findViewById(R.id.sw_alarm_status);
        }
    }
}
