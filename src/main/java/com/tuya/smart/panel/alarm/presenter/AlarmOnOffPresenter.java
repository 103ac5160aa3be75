/*
 * Drives the on/off option page. It keeps the option labels and the selected index parsed from the
 * incoming option string, and fills an AlarmOnOffAdapter with them. goBack returns the index as
 * EXTRA_ON_OFF with RESULT_OK, then finishes the activity. The generic adapter hook and item
 * clicks do nothing here.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    /**
     * Result keys that AddAlarmPresenter.onActivityResult reads for CHOOSE_ON_OFF.
     */
    public static final String EXTRA_ON_OFF = "extra_on_off";
    public static final String EXTRA_ON_LOCATION = "extra_on_location";
    private final Activity mActivity;
    private ArrayList<String> mItemList = new ArrayList<>();
    /**
     * Selected option index; initOption sets it, and Integer.parseInt throws NumberFormatException
     * for non-numeric text.
     */
    private int mOption;
    private AlarmOnOffAdapter mAdapter;


    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ON_OFF, mOption);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();

    }

    public void setItemList(ArrayList<String> list) {
        mItemList = list;
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {

    }

    /**
     * setItemList and initOption must run before this, because the adapter takes the list and
     * index at this point.
     */
    public void updateAlarmAdapter(AlarmOnOffAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOptionList(mItemList, mOption);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle(Toolbar toolbarTopView) {
        toolbarTopView.setTitle(R.string.device_on_off);
    }

    @Override
    public void initOption(String option) {
        mOption = Integer.parseInt(option);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
