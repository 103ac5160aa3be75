/*
 * Row holder for a date divider in the message list. It shows a day string and turns a two-digit
 * month string into a localized month name. The static create method inflates the row layout and
 * wraps it in a new holder.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;

public class DayViewHolder extends RecyclerView.ViewHolder {
    TextView mTvDay;
    TextView mTvMonth;

    public DayViewHolder(View itemView) {
        super(itemView);
        mTvDay = itemView.findViewById(R.id.tv_day);
        mTvMonth = itemView.findViewById(R.id.tv_month);
    }

    /**
     * If either the day or the month is null, both fields are blanked, so a recycled row never
     * keeps an older date; position and isEdit are not read.
     */
    public void bindView(MessageStatusBean bean, int position, boolean isEdit) {
        if (bean.getDay() == null || bean.getMonth() == null) {
            mTvDay.setText("");
            mTvMonth.setText("");
        } else {
            mTvDay.setText(bean.getDay());
            setMonth(itemView.getContext(), mTvMonth, bean.getMonth());
        }
    }


    /**
     * Maps "01" through "12" to the month name strings; for example, "03" gives the March string.
     * Any other value, such as "3" without its leading zero or "13", matches no case and leaves
     * the text empty. month must be non-null, which bindView checks before calling.
     */
    public void setMonth(Context context, TextView textView, String month) {
        String value = "";
        switch (month) {
            case "01":
                value = context.getString(R.string.message_center_jan);
                break;
            case "02":
                value = context.getString(R.string.message_center_feb);
                break;
            case "03":
                value = context.getString(R.string.message_center_mar);
                break;
            case "04":
                value = context.getString(R.string.message_center_apr);
                break;
            case "05":
                value = context.getString(R.string.message_center_may);
                break;
            case "06":
                value = context.getString(R.string.message_center_jun);
                break;
            case "07":
                value = context.getString(R.string.message_center_jul);
                break;
            case "08":
                value = context.getString(R.string.message_center_aug);
                break;
            case "09":
                value = context.getString(R.string.message_center_sep);
                break;
            case "10":
                value = context.getString(R.string.message_center_oct);
                break;
            case "11":
                value = context.getString(R.string.message_center_nov);
                break;
            case "12":
                value = context.getString(R.string.message_center_dec);
                break;
        }
        textView.setText(value);
    }

    static DayViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_data, parent, false);
        return new DayViewHolder(view);
    }

}
