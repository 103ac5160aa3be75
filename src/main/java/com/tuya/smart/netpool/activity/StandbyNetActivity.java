/*
 * Page for editing a device's backup networks, driven by StandbyNetPresenter. The presenter calls
 * setCurrentNet and refreshRecyclerView with data, and this page calls it for add, remove and
 * save. The adapter is always rebuilt from mCurrent and mBackups together. Whichever answer
 * arrives first, the current network ends up as row 0 above the backups.
 */
package com.tuya.smart.netpool.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.netpool.R;
import com.tuya.smart.netpool.presenter.StandbyNetPresenter;
import com.tuya.smart.netpool.view.IStandbyNetView;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's backup networks: its network first (once known), then the backup networks, each
 * removed by a tap on it; the add button asks for another, the save button sends the list to the
 * device.
 */
public class StandbyNetActivity extends BaseActivity implements IStandbyNetView {

    private StandbyNetPresenter mPresenter;
    private ArrayAdapter<BackupWifiBean> mAdapter;
    /**
     * Null until the presenter reports the device's network. While it is null, no row is treated
     * as current.
     */
    private BackupWifiBean mCurrent;
    /**
     * Backups only, without the current network. Kept so that setCurrentNet can rebuild the list.
     */
    private List<BackupWifiBean> mBackups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netpool_activity_standby_net);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_net_pool_standby_net);
        mPresenter = new StandbyNetPresenter(this, this, getIntent());
        setDisplayRightRedSave(v -> mPresenter.saveBackupList());
        mAdapter = new ArrayAdapter<BackupWifiBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Row 0 is the current network only when one is set. That row reads as the current
                // net, and every other row reads as remove.
                boolean current = position == 0 && mCurrent != null;
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).ssid);
                ((TextView) view.findViewById(android.R.id.text2)).setText(current
                        ? R.string.ty_net_pool_current_net : R.string.ty_net_pool_remove);
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_net_pool_standby);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on the current network's row are ignored. Every other row goes to the presenter
            // by its adapter position.
            if (position > 0 || mCurrent == null) {
                mPresenter.removeBackupWifi(position);
            }
        });
        findViewById(R.id.btn_net_pool_add).setOnClickListener(v -> mPresenter.addNet());
        // Three separate requests. The rows shown come from the latest setCurrentNet and
        // refreshRecyclerView answers.
        mPresenter.getDeviceNetInfo();
        mPresenter.getCurrentNetData();
        mPresenter.getStandbyNetData();
    }

    @Override
    public void setCurrentNet(BackupWifiBean current) {
        mCurrent = current;
        // Rebuilds with the stored backups, so the new current row is added at the top without
        // losing them.
        refreshRecyclerView(mBackups);
    }

    @Override
    public void refreshRecyclerView(List<BackupWifiBean> list) {
        // Copies the list, so later changes to the caller's list don't alter what is shown.
        mBackups = new ArrayList<>(list);
        mAdapter.clear();
        if (mCurrent != null) {
            mAdapter.add(mCurrent);
        }
        mAdapter.addAll(mBackups);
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
