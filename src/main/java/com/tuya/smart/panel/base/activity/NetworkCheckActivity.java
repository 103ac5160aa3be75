/*
 * Shows a device's network check as a list. The presenter, built from the intent, runs the checks
 * and reports each step through setCheckData and the overall state through setUIAndAnimation. Rows
 * use the platform's two-line item. The "check again" click is passed to the presenter by its view
 * id, and the button stays disabled while a check runs.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.NetworkCheckPresenter;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's network check (route dev_network_check, the device in "devId"): the presenter's
 * steps (the device on the local network, its Wi-Fi signal, the cloud) with their results and
 * advice, and a button to check again.
 */
public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {

    private NetworkCheckPresenter mPresenter;
    private ArrayAdapter<NetworkCheckBean> mAdapter;
    private TextView mState;
    private View mAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_network_check_immediately);
        mState = findViewById(R.id.tv_network_check_state);
        mAgain = findViewById(R.id.btn_check_again);
        mAdapter = new ArrayAdapter<NetworkCheckBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NetworkCheckBean bean = getItem(position);
                TextView name = view.findViewById(android.R.id.text1);
                // The first line is the check's name, with ": result" added only once a result
                // name exists. Name "Cloud" with result "OK" shows "Cloud: OK"; with no result it
                // shows just "Cloud".
                name.setText(bean.getResultCheckName() == null ? bean.getCheckName() : bean.getCheckName() + ": " + bean.getResultCheckName());
                // The left icon is resBackId when it is non-zero, else resId; 0 means no icon is
                // set.
                name.setCompoundDrawablesWithIntrinsicBounds(bean.getResBackId() != 0 ? bean.getResBackId() : bean.getResId(), 0, 0, 0);
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getCheckTips());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_network_check)).setAdapter(mAdapter);
        mPresenter = new NetworkCheckPresenter(this, getIntent(), this);
        // The presenter tells the click apart by the view's id.
        mAgain.setOnClickListener(v -> mPresenter.onClick(v.getId()));
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> list, boolean showResult) {
        // Replaces all rows. ArrayAdapter's clear and addAll each notify the list by default, so
        // no separate refresh is needed.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void setUIAndAnimation(boolean checking, boolean success) {
        // Shows one of three texts: "checking" while a check runs, otherwise "good" or "bad" by
        // success.
        mState.setText(checking ? R.string.panel_network_checking
                : success ? R.string.panel_network_check_good : R.string.panel_network_check_bad);
        mAgain.setEnabled(!checking);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if onCreate did not get as far as creating it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
