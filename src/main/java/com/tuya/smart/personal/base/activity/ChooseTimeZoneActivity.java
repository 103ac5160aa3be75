/*
 * Lists the time zones from TimeZonePresenter and sends the tapped zone's id back to it. The
 * answer to requestTimeZone arrives in updateItemList. A successful update arrives in
 * updateTimeZoneSuccess, which returns the id under EXTRA_TIMEZONE_ID and closes the page.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.presenter.TimeZonePresenter;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's time zones; the one picked becomes the user's, and the page's result.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {

    /**
     * The key under which the caller reads the chosen time zone id from the result intent.
     */
    public static final String EXTRA_TIMEZONE_ID = "timezoneId";

    private TimeZonePresenter mPresenter;
    private TextListAdapter mAdapter;
    /**
     * Empty until the presenter answers. Adapter positions index into it, so it must stay in the
     * order the texts were built.
     */
    private List<TimezoneeBean> mZones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_personalcenter_time_zone);
        mPresenter = new TimeZonePresenter(this, this);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextListAdapter(new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The page stays open until the presenter reports success.
                mPresenter.updateTimeZone(mZones.get(position).getTimezoneId());
            }
        });
        list.setAdapter(mAdapter);
        mPresenter.requestTimeZone();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> list) {
        // The list is kept as given, not copied. Texts are built in the same order, so row i is
        // mZones.get(i).
        mZones = list;
        List<CharSequence> texts = new ArrayList<>();
        for (TimezoneeBean bean : list) {
            texts.add(bean.getDisplay());
        }
        mAdapter.setItems(texts);
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TIMEZONE_ID, timezoneId));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
