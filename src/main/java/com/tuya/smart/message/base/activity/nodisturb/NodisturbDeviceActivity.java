/*
 * Lets the user choose devices for a period, starting from the ids the caller passed and keeping
 * the choice in one HashSet. With home management it shows an expandable list of homes; otherwise
 * it hides that list and shows a flat RecyclerView. NodisturbDevicePresenter loads the devices and
 * calls refreshDeviceList, and on back the set is handed to the presenter before the screen
 * closes.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.nodisturb.NodisturbDeviceAdapter;
import com.tuya.smart.message.base.adapter.nodisturb.NodisturbDeviceNoFamilyAdapter;
import com.tuya.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuya.smart.message.base.presenter.nodisturb.NodisturbDevicePresenter;
import com.tuya.smart.message.base.view.INodisturbDeviceView;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The device picker of a do-not-disturb period: each home with its devices where the app has
 * homes, else one flat device list. Going back hands the chosen ids to the caller.
 */
public class NodisturbDeviceActivity extends BaseActivity implements INodisturbDeviceView {

    private NodisturbDevicePresenter mPresenter;
    /**
     * The same set is given to whichever adapter is used, and this set is what gets reported on
     * back.
     */
    private final HashSet<String> mSelected = new HashSet<>();
    /**
     * Only one of these two adapters is created, by the home-manager check; the other stays null,
     * and refreshDeviceList relies on that.
     */
    private NodisturbDeviceAdapter mFamilyAdapter;
    private NodisturbDeviceNoFamilyAdapter mDeviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_device);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.message_dnd_devices);
        String[] selected = getIntent().getStringArrayExtra(NoDisturbSettingPresenter.EXTRA_SELECTED_DEVICE);
        // Without the extra, nothing starts out chosen.
        if (selected != null) {
            mSelected.addAll(Arrays.asList(selected));
        }
        if (FamilyConfigUtil.isSupportHomeManager()) {
            mFamilyAdapter = new NodisturbDeviceAdapter(this, new ArrayList<NodisturbDevicesBean>(), mSelected);
            ((ExpandableListView) findViewById(R.id.elv_nodisturb_devices)).setAdapter(mFamilyAdapter);
        } else {
            // Flat mode swaps the visibility of the two lists.
            findViewById(R.id.elv_nodisturb_devices).setVisibility(View.GONE);
            RecyclerView list = findViewById(R.id.rv_nodisturb_devices);
            list.setVisibility(View.VISIBLE);
            list.setLayoutManager(new LinearLayoutManager(this));
            mDeviceAdapter = new NodisturbDeviceNoFamilyAdapter(this, new ArrayList<NodisturbDevicesBean.DeviceBean>(), mSelected);
            list.setAdapter(mDeviceAdapter);
        }
        mPresenter = new NodisturbDevicePresenter(this, this);
        mPresenter.getNoDisturbDeviceList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refreshDeviceList(ArrayList deviceList) {
        // The presenter sends homes in both modes; the raw list is cast once here.
        ArrayList<NodisturbDevicesBean> homes = (ArrayList<NodisturbDevicesBean>) deviceList;
        if (mFamilyAdapter != null) {
            mFamilyAdapter.refresh(homes);
            ExpandableListView list = findViewById(R.id.elv_nodisturb_devices);
            // Every home is expanded so that its devices are visible at once.
            for (int i = 0; i < homes.size(); i++) {
                list.expandGroup(i);
            }
        } else {
            // Flat mode merges every home's devices in home order, e.g. homes with 2 and 3 devices
            // give 5 rows.
            ArrayList<NodisturbDevicesBean.DeviceBean> devices = new ArrayList<>();
            for (NodisturbDevicesBean home : homes) {
                devices.addAll(home.getDevices());
            }
            mDeviceAdapter.refresh(devices);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the set before super.onBackPressed finishes the activity.
        mPresenter.onBackPressed(mSelected);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
