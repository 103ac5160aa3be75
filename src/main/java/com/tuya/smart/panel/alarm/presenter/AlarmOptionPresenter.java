/*
 * Abstract base for option-page presenters. It keeps the host activity and declares the hooks a
 * page calls to return its result, fill its adapter, set the toolbar title, apply the first option
 * string and handle item clicks.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class AlarmOptionPresenter extends BasePresenter {
    private final Activity mActivity;

    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    abstract public void goBack();

    public abstract void updateAdapter(AlarmOptionAdapter alarmOptionAdapter);

    public abstract void initTitle(Toolbar toolbarTopView);

    public abstract void initOption(String option);

    public abstract void onItemClick(View view, int position);
}
