/*
 * Page for moving a device to another network, driven by DeviceNetListPresenter. onCreate wires
 * every tap to the presenter and then asks it for the device's network and the remaining data. The
 * presenter answers through the set...View methods and showOfflineDialog. Backup names go into a
 * plain string adapter, while the matching beans are kept in mBackups for handling taps.
 */
package com.tuya.smart.netpool.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.netpool.R;
import com.tuya.smart.netpool.presenter.DeviceNetListPresenter;
import com.tuya.smart.netpool.view.IDeviceNetListView;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Switching a device's network: the network it is on, the phone's network and the device's backup
 * networks, each tapped to move the device there, and a row for another network.
 */
public class DeviceNetListActivity extends BaseActivity implements IDeviceNetListView {

    private DeviceNetListPresenter mPresenter;
    private TextView mDeviceNet;
    private TextView mPhoneNet;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the same order as the adapter's names, so a tapped position picks the matching bean.
     * setBackupWifiView keeps the two in step.
     */
    private final List<BackupWifiBean> mBackups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netpool_activity_device_net_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_net_pool_switch_net);
        mDeviceNet = findViewById(R.id.tv_net_pool_device_net);
        mPhoneNet = findViewById(R.id.tv_net_pool_phone_net);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.lv_net_pool_backup);
        list.setAdapter(mAdapter);
        mPresenter = new DeviceNetListPresenter(this, this, getIntent());
        // Relies on mBackups and the adapter holding the same entries in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> mPresenter.switchToBackupWifi(mBackups.get(position)));
        mPhoneNet.setOnClickListener(v -> mPresenter.clickPhoneCurrentNet());
        findViewById(R.id.tv_net_pool_other).setOnClickListener(v -> mPresenter.clickOther());
        // Data is requested only after the presenter and all listeners exist, because the
        // presenter's answers update these views.
        mPresenter.getDeviceNetInfo();
        mPresenter.initData();
    }

    @Override
    public void setPhoneWifiView(String ssid) {
        // With no phone network name the row shows the unknown text and is disabled, so
        // clickPhoneCurrentNet is never reached without a name.
        mPhoneNet.setText(getString(R.string.ty_net_pool_phone_net, ssid == null ? getString(R.string.ty_net_pool_unknown) : ssid));
        mPhoneNet.setEnabled(ssid != null);
    }

    @Override
    public void setDeviceWifiView(String ssid, int signal) {
        mDeviceNet.setText(getString(R.string.ty_net_pool_device_current_net, ssid == null ? getString(R.string.ty_net_pool_unknown) : ssid));
    }

    @Override
    public void setBackupWifiView(List<BackupWifiBean> list) {
        // The bean list and the adapter are both rebuilt from the same list in the same order.
        mBackups.clear();
        mBackups.addAll(list);
        mAdapter.clear();
        for (BackupWifiBean bean : list) {
            mAdapter.add(bean.ssid);
        }
    }

    @Override
    public void showOfflineDialog() {
        DeviceNetInfoActivity.showOffline(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
