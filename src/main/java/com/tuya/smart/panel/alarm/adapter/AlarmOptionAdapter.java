/*
 * Builds one row per entry of mNameList. Each row's text comes from that entry's string resource
 * id, and its check image from the matching character of mOption. setOptionList replaces both
 * values and keeps the given list itself, not a copy. It does not refresh the list, so the caller
 * must do that. Each getView call inflates a fresh row.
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
 * Rows of a multiple-choice option page (the repeat days): each row's text is a string resource,
 * and the option string holds one '0'/'1' per row. The row's tag is its check image, which the
 * presenter flips on a click.
 */
public class AlarmOptionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<Integer> mNameList = new ArrayList<>();
    private String mOption = "";

    public AlarmOptionAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    public void setOptionList(ArrayList<Integer> nameList, String option) {
        mNameList = nameList;
        // A null option becomes an empty string, so every row then shows as unselected.
        mOption = option == null ? "" : option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        ((TextView) view.findViewById(R.id.tv_weekday)).setText(mNameList.get(position));
        ImageView imageView = view.findViewById(R.id.iv_choose);
        view.setTag(imageView);
        // A row is selected only when the option string reaches its position and holds '1' there.
        // With "1000001", rows 0 and 6 are selected, while a five-character string leaves rows 5
        // and 6 unselected whatever they should be.
        boolean selected = position < mOption.length() && mOption.charAt(position) == '1';
        imageView.setImageResource(selected ? R.drawable.alarm_selected : R.drawable.alarm_un_selected);
        // Only the last row hides its long divider line.
        if (position == getCount() - 1) {
            view.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return view;
    }
}
