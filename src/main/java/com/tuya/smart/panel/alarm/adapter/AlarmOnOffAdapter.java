/*
 * List adapter for an on/off choice. Each row shows one name from the list and a check icon, and
 * that icon comes from one stored option shared by every row rather than from the row's position.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.alarm.R;

import java.util.ArrayList;

/**
 * 描述: 开关选择适配器
 **/

public class AlarmOnOffAdapter extends BaseAdapter {

    private static final String TAG = "AlarmOptionAdapter";
    private ArrayList<String> mNameList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private int mOption;

    public ArrayList<String> getOptionList() {
        return mNameList;
    }

    /**
     * Replaces the list reference and the option without notifying observers, so the caller must
     * call notifyDataSetChanged for the list to redraw.
     */
    public void setOptionList(ArrayList<String> nameList, int option) {
        mNameList = nameList;
        mOption = option;
    }

    public AlarmOnOffAdapter(Activity activity, int option) {
        this.mInflater = LayoutInflater.from(activity);
        this.mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public String getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView day = (TextView) view.findViewById(R.id.tv_weekday);
        day.setText(mNameList.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_choose);
        view.setTag(imageView);
        // The option is compared to the character code of '1', which is 49. With 49 every row
        // shows the selected icon; any other value shows the unselected one.
        if (mOption == (byte) '1') {
            imageView.setImageResource(R.drawable.alarm_selected);
        } else {
            imageView.setImageResource(R.drawable.alarm_un_selected);
        }
        // Only the last row hides its divider; with five names, position 4 loses line_long.
        if (position == (getCount() - 1)) {
            view.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return view;
    }


}
