/*
 * One page serves two pickers, chosen by the "mode" extra, each with its own presenter and
 * adapter. Both return the choice through the presenter's goBack, which is reached from the home
 * arrow, from the back key or, in the DP picker, from a tap.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.alarm.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmOnOffPresenter;
import com.tuya.smart.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.smart.panel.alarm.presenter.ChooseDayPresenter;

import java.util.ArrayList;

/**
 * An option page of the alarm editor: the repeat days ("mode_choose_day", several may be picked)
 * or one value of a DP ("mode_on_off"). Going back returns the choice.
 */
public class AlarmOptionActivity extends BaseActivity {

    /**
     * Set in onCreate to one of the two presenters; the home-arrow lambda reads it at tap time, so
     * assigning it after that call is fine.
     */
    private AlarmOptionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        initToolbar();
        setDisplayHomeAsUpEnabled(v -> mPresenter.goBack());
        // Zero means no colour was passed, so the toolbar keeps its default.
        int color = getIntent().getIntExtra("extra_title_background_color", 0);
        if (color != 0) {
            setToolBarColor(color);
        }
        ListView list = findViewById(R.id.lv_alarm_option);
        // Holds the current choice in either mode: a day string such as "0100010" for repeat days,
        // or the selected row index as text for a DP value.
        String option = getIntent().getStringExtra("extra_choose_day_mode");
        if ("mode_on_off".equals(getIntent().getStringExtra("mode"))) {
            AlarmOnOffPresenter presenter = new AlarmOnOffPresenter(this);
            mPresenter = presenter;
            ArrayList<String> values = getIntent().getStringArrayListExtra("extra_range_value");
            // A missing range list becomes empty, so the picker shows no rows instead of failing.
            presenter.setItemList(values == null ? new ArrayList<>() : values);
            presenter.initOption(option);
            AlarmOnOffAdapter adapter = new AlarmOnOffAdapter(this, 0);
            list.setAdapter(adapter);
            presenter.updateAlarmAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                presenter.onItemClick(view, position);
                // The tapped row's index becomes the option before goBack, so a single tap both
                // picks the value and returns it.
                presenter.initOption(String.valueOf(position));
                presenter.goBack();
            });
        } else {
            mPresenter = new ChooseDayPresenter(this);
            // Without a day string passed in, the picker starts from seven zeros, the same
            // seven-day form the alarm lists read, with no day set.
            mPresenter.initOption(option == null ? "0000000" : option);
            AlarmOptionAdapter adapter = new AlarmOptionAdapter(this);
            list.setAdapter(adapter);
            mPresenter.updateAdapter(adapter);
            // Taps here do not leave the page; the days go back only through goBack on the home
            // arrow or the back key.
            list.setOnItemClickListener((parent, view, position, id) -> mPresenter.onItemClick(view, position));
            setTitle(R.string.ty_alarm_repeat);
        }
        mPresenter.initTitle(mToolBar);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the presenter's goBack decides how the page closes and what it
        // returns.
        mPresenter.goBack();
    }
}
