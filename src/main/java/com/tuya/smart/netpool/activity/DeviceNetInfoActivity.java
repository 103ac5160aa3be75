/*
 * Shows which network a device is on, driven by DeviceNetInfoPresenter. The activity builds the
 * views and hands the presenter its intent. The presenter then calls back showWifiInfo,
 * showWiredNetwork or showOfflineDialog. The two rows only forward taps to the presenter, which
 * opens the backup and switch pages. The offline dialog is a static helper that the other netpool
 * pages reuse.
 */
package com.tuya.smart.netpool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.netpool.R;
import com.tuya.smart.netpool.presenter.DeviceNetInfoPresenter;
import com.tuya.smart.netpool.view.IDeviceNetInfoView;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A device's network page (route NetPoolModuleRouter.ACTIVITY_DEVICE_NET_INFO, the device in
 * "devId"), from its settings page: the network it is on, and the rows to its backup networks and
 * to switching its network.
 */
public class DeviceNetInfoActivity extends BaseActivity implements IDeviceNetInfoView {

    private DeviceNetInfoPresenter mPresenter;
    private TextView mType;
    private TextView mSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netpool_activity_device_net_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_net_pool_set_device_net);
        mType = findViewById(R.id.tv_net_pool_type);
        mSsid = findViewById(R.id.tv_net_pool_ssid);
        // Built after the views exist, because its callbacks write into them. It gets the
        // launching intent, which holds the route's extras.
        mPresenter = new DeviceNetInfoPresenter(this, this, getIntent());
        findViewById(R.id.tv_net_pool_standby).setOnClickListener(v -> mPresenter.goStandbyNetActivity());
        findViewById(R.id.tv_net_pool_switch).setOnClickListener(v -> mPresenter.goDeviceNetListActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, not only in onCreate, so the page is current again after
        // returning from the backup or switch pages.
        mPresenter.getDeviceNetInfo();
    }

    @Override
    public void showWifiInfo(CurrentWifiInfoBean info) {
        mType.setText(R.string.ty_net_pool_wifi);
        mSsid.setText(info.ssid);
    }

    @Override
    public void showWiredNetwork(CurrentWifiInfoBean info) {
        mType.setText(R.string.ty_net_pool_wired);
        // A wired connection has no network name, so any earlier name is cleared.
        mSsid.setText(null);
    }

    @Override
    public void showOfflineDialog() {
        showOffline(this);
    }

    /** The device can't be reached: the page closes once that is confirmed. */
    static void showOffline(BaseActivity page) {
        FamilyDialogUtils.showConfirmDialog(page, "", page.getString(R.string.ty_net_pool_device_offline),
                page.getString(R.string.ty_net_pool_confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        page.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before the presenter was made.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
