/*
 * Lists scanned devices as cards of grouped beans and lets the user start configuring one card at
 * a time. initData reads the bean list and preselects every type 8 and type 9 bean. Type 8 beans
 * are split into one group per mesh id when they span several meshes, and all type 9 beans form
 * one group placed last. devList holds these groups and is what the adapter is given. A card click
 * sends the whole type 8 group to startGatewaySubDevs, or only the selected type 9 beans to
 * startWifiLightningDeviceConfig. Results arrive through onActivityResult and
 * onResultByBindDeviceSuccessPage, which drop finished groups and close the page once none remain.
 * onDestroy reports leftover devices to the presenter.
 */
package com.tuya.smart.activator.auto.ui.lightning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.lightning.adapter.ScanConfigFindDeviceAdapter;
import com.tuya.smart.activator.auto.ui.lightning.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.activator.auto.ui.lightning.view.IScanFindConfigView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.ui.kit.activity.ConfigBaseActivity;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanConfigFindDeviceActivity extends ConfigBaseActivity implements IScanFindConfigView {

    private static final String TAG = "ScanConfigFindDeviceActivity";

    /**
     * Public so other classes can use the same extra key; the list is stored as a Serializable.
     */
    public static final String SCANNED_DEVICES_JSON = "scanFindBeansJson";

    private ScanConfigDevicePresenter mPresenter;
    private ScanConfigFindDeviceAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * One group per card, in adapter order. initData adds only non-empty groups, and the code
     * reads get(0) to learn a group's type.
     */
    private List<List<DeviceScanConfigBean>> devList = new ArrayList<>();

    private Map<String, DeviceScanConfigBean> mWifiDevices = new HashMap<>();

    /**
     * Type 9 beans, keyed by config id, that have not yet been sent to configuration. A later bean
     * with the same id replaces the earlier one. startConfig removes the beans it sends, and
     * onDestroy cancels whatever is left.
     */
    private Map<String, DeviceScanConfigBean> mCancelLightningDevices = new HashMap<>();

    /**
     * 跳转本页面
     *
     * @param context           上下文
     * @param scanConfigBean   所有设备信息
     */
    public static void openScanFindAction(Context context, List<DeviceScanConfigBean> scanConfigBean) {
        Intent intent = new Intent(context, ScanConfigFindDeviceActivity.class);
        intent.putExtra(SCANNED_DEVICES_JSON, (Serializable) scanConfigBean);
        BaseActivityUtils.startActivity((Activity) context, intent, 1, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_config_find_device;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB2(), true, TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB2()));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ScanConfigDevicePresenter(this, this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Unchecked cast. If the list is null, devList stays empty and the adapter is never given
        // data.
        List<DeviceScanConfigBean> scanedDevBeans = (List<DeviceScanConfigBean>) intent.getSerializableExtra(SCANNED_DEVICES_JSON);
        L.d(TAG, String.valueOf(scanedDevBeans));
        if (scanedDevBeans != null) {
            mPresenter.setScanedDevBeans(scanedDevBeans);

            List<DeviceScanConfigBean> gatewaySubDevList = new ArrayList<>();
            List<DeviceScanConfigBean> wifiLightningDevList = new ArrayList<>();

            for (DeviceScanConfigBean bean : scanedDevBeans) {
                // Only types 8 and 9 get a card. Beans of any other type are still handed to the
                // presenter but stay unselected and unlisted.
                if (bean.getDeviceType() == 8) {
                    bean.setSelected(true);
                    gatewaySubDevList.add(bean);
                } else if (bean.getDeviceType() == 9) {
                    bean.setSelected(true);
                    wifiLightningDevList.add(bean);
                    mCancelLightningDevices.put(bean.getDeviceConfigId(), bean);
                }
            }

            if (gatewaySubDevList.size() > 0) {
                Map<String, List<DeviceScanConfigBean>> map = new HashMap<>();
                for (DeviceScanConfigBean bean : gatewaySubDevList) {
                    DeviceBean deviceBean = bean.getDeviceBean();
                    // Beans with no DeviceBean or no mesh id join no mesh group.
                    if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMeshId())) {
                        if (map.containsKey(deviceBean.getMeshId())) {
                            map.get(deviceBean.getMeshId()).add(bean);
                        } else {
                            List<DeviceScanConfigBean> subDevList = new ArrayList<>();
                            subDevList.add(bean);
                            map.put(deviceBean.getMeshId(), subDevList);
                        }
                    }
                }
                // Example: type 8 beans in meshes A, A, B give two groups, [A, A] and [B], in
                // HashMap order. If they all share one mesh or none has a mesh id, the whole type
                // 8 list becomes one group. Beans without a mesh id are therefore shown only in
                // that single-group case.
                if (map.size() > 1) {
                    for (Map.Entry<String, List<DeviceScanConfigBean>> entry : map.entrySet()) {
                        devList.add(entry.getValue());
                    }
                } else {
                    devList.add(gatewaySubDevList);
                }
            }

            if (wifiLightningDevList.size() > 0) {
                // The type 9 group always comes after the type 8 groups.
                devList.add(wifiLightningDevList);
            }
            L.d(TAG, "devList : " + devList.toString());

            mAdapter.setData(devList);
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ScanConfigFindDeviceAdapter(ScanConfigFindDeviceActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ScanConfigFindDeviceActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Rect offsets are in pixels, so 17 is used as a raw pixel gap.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(17));
        mAdapter.setOnDeviceAddSelectedListener(new ScanConfigFindDeviceAdapter.OnDeviceAddSelectedListener() {
            @Override
            public void onItemSelected(DeviceScanConfigBean bean) {
                updateData(bean);
            }
        });
        mAdapter.setOnDeviceAddListener(new ScanConfigFindDeviceAdapter.OnDeviceAddListener() {
            @Override
            public void onItemClick(View view, int position) {
                startConfig(position);
            }
        });
    }

    private void startConfig(int position) {
        // Assumes the adapter position indexes devList directly, one card per group.
        List<DeviceScanConfigBean> scanConfigBeans = devList.get(position);
        if (scanConfigBeans == null || scanConfigBeans.size() == 0) {
            return;
        }

        // A group's type is read from its first bean.
        if (scanConfigBeans.get(0).getDeviceType() == 8) {
            if (null != mPresenter) {
                mPresenter.startGatewaySubDevs(scanConfigBeans);
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 9) {
            if (null != mPresenter) {
                List<DeviceScanConfigBean> checkedBeans = new ArrayList<>();
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        checkedBeans.add(bean);
                        // Once sent, a bean is no longer cancelled in onDestroy. Unselected beans
                        // stay in mCancelLightningDevices.
                        mCancelLightningDevices.remove(bean.getDeviceConfigId());
                    }
                }
                if (!checkedBeans.isEmpty()) {
                    mPresenter.startWifiLightningDeviceConfig(checkedBeans);
                }
            }
        }
    }

    /**
     * Copies the toggled bean's selection onto the bean with the same config id in every group of
     * the same type. Other beans are cleared only when their type is neither 8 nor 9. For the
     * groups initData builds, each bean therefore keeps its own selection independently.
     */
    private void updateData(DeviceScanConfigBean bean) {
        if(bean == null){
            return;
        }
        for (List<DeviceScanConfigBean> list : devList) {
            if (list.get(0).getDeviceType() == bean.getDeviceType()) {
                for (DeviceScanConfigBean configBean : list) {
                    if (TextUtils.equals(configBean.getDeviceConfigId(), bean.getDeviceConfigId())) {
                        configBean.setSelected(bean.isSelected());
                    } else {
                        if (configBean.getDeviceType() != 8 && configBean.getDeviceType() != 9) {
                            configBean.setSelected(false);
                        }
                    }
                }
            }
        }
        mAdapter.setData(devList);
    }

    /**
     * Runs only for a type other than -1 with at least one success id. Any type 9 group is dropped
     * when the reported type is 9. A type 8 group is dropped when its first bean's mesh id equals
     * meshId, and two nulls also match. Example: a group with d1, d2, d3 and successes [d1, d3] is
     * removed, and removeDevList receives [d2].
     */
    private void updateData(boolean isPanelOpen, int type, ArrayList<String> successDevIds, String successConfigId, String meshId, ArrayList<String> fairDevIds) {
        if (type != -1 && successDevIds != null && successDevIds.size() != 0) {
            //删除掉已经成功的带配网设备
            Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
            while (iter.hasNext()) {
                List<DeviceScanConfigBean> list = iter.next();
                if (list.get(0).getDeviceType() == 9) {
                    if (list.get(0).getDeviceType() == type) {
                        iter.remove();
                    }
                } else if (list.get(0).getDeviceType() == 8) {
                    DeviceBean firstDeviceBean = list.get(0).getDeviceBean();
                    if (TextUtils.equals(firstDeviceBean == null ? null : firstDeviceBean.getMeshId(), meshId)) {
                        List<String> removeIds = new ArrayList<>();
                        for (DeviceScanConfigBean configBean : list) {
                            if (configBean.getDeviceBean() != null && !successDevIds.contains(configBean.getDeviceBean().getDevId())) {
                                removeIds.add(configBean.getDeviceBean().getDevId());
                            }
                        }
                        iter.remove();
                        if (removeIds.size() > 0) {
                            mPresenter.removeDevList(removeIds);
                        }
                    }
                }
            }

            // With no group left, other config pages get the close_all event and this page
            // finishes before any panel opens.
            if (devList.isEmpty()) {
                TuyaConfigEventSender.sentCloseAllPageEvent("close_all");
                finishActivity();
                // 只有一个设备成功且允许打开面板时才进入面板，失败列表中的设备除外
                if (successDevIds.size() == 1 && isPanelOpen) {
                    // A null failure list counts as containing nothing, so the single success
                    // opens its panel.
                    if (fairDevIds != null) {
                        if (!fairDevIds.contains(successDevIds.get(0))) {
                            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successDevIds.get(0));
                        }
                    } else {
                        TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successDevIds.get(0));
                    }
                }
            } else {
                // Some groups remain, so the page stays open and the adapter shows what is left.
                mAdapter.setData(devList);
            }
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_devs);
    }

    @Override
    protected void initTitle() {
        initToolbar();
        setTitle(R.string.ty_activator_scaned_devices);
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        // Removes the default drawable so the left title shows only the cancel text.
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Gives every card mSpace on the left, right and bottom. Only adapter position 0 also gets
     * mSpace on top, so the gap between cards is a single mSpace.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reply from LightningDeviceBindActivity.showConfigStatus. When that page finishes
            // without calling setResult, data is null and nothing is reported.
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING:
                if (data != null) {
                    String configId = data.getStringExtra("config_id");
                    // A missing status is read as a failure.
                    boolean isSuccess = data.getBooleanExtra("config_status", false);
                    mPresenter.onWifiLightningConfigResult(configId, isSuccess);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultByBindDeviceSuccessPage(Intent data) {
        if (data == null) {
            return;
        }
        // Type defaults to -1, which makes updateData ignore the result. isPanelOpen defaults to
        // true when the extra is absent.
        int type = data.getIntExtra("devType", -1);
        String meshId = data.getStringExtra("meshId");
        ArrayList<String> idList = data.getStringArrayListExtra("config_success_id_list");
        ArrayList<String> fairIdList = data.getStringArrayListExtra("config_failure_id_list");
        String successConfigId = data.getStringExtra("configId");
        boolean isPanelOpen = data.getBooleanExtra("isPanelOpen", true);
        updateData(isPanelOpen, type, idList, successConfigId, meshId, fairIdList);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three cleanups run before the presenter is destroyed: type 8 devices still listed
        // are removed, entries in mWifiDevices are reset, and unsent type 9 beans are cancelled.
        removeHasBindDevs();
        resetRemainWifiDevices();
        cancelLightningDeviceStatus();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void cancelLightningDeviceStatus() {
        if (!mCancelLightningDevices.isEmpty() && mPresenter != null) {
            L.d(TAG, "cancelLightningDeviceStatus");
            List<TyActivatorScanDeviceBean> searchBeans = new ArrayList<>();
            // Beans without a scan bean are skipped, and nothing is sent if none has one.
            for (DeviceScanConfigBean bean : mCancelLightningDevices.values()) {
                if (bean.getScanDeviceBean() != null) {
                    searchBeans.add(bean.getScanDeviceBean());
                }
            }
            if (!searchBeans.isEmpty()) {
                mPresenter.cancelWifiLightningDeviceStatus(searchBeans);
            }
        }
    }

    private void resetRemainWifiDevices() {
        if (!mWifiDevices.isEmpty()) {
            List<String> tokens = new ArrayList<>();
            List<String> deviceIds = new ArrayList<>();
            for (DeviceScanConfigBean bean : mWifiDevices.values()) {
                if (bean.getDeviceBean() != null) {
                    // Tokens are de-duplicated; device ids are not. Beans without a DeviceBean add
                    // neither.
                    if (!tokens.contains(bean.getToken())) {
                        tokens.add(bean.getToken());
                    }
                    deviceIds.add(bean.getDeviceBean().getDevId());
                }
            }
            mPresenter.resetDevice(tokens, deviceIds);
        }
    }

    /**
     * Gathers dev ids from the type 8 groups still in devList, i.e. those not cleared by a
     * successful result. removeIds is shared across groups, so each removeDevList call receives
     * the ids from every type 8 group met so far.
     */
    private void removeHasBindDevs() {
        if (devList == null || devList.size() == 0) {
            return;
        }
        Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
        List<String> removeIds = new ArrayList<>();
        while (iter.hasNext()) {
            List<DeviceScanConfigBean> list = iter.next();
            if (list.get(0).getDeviceType() == 8) {
                for (DeviceScanConfigBean configBean : list) {
                    if (configBean.getDeviceBean() != null) {
                        removeIds.add(configBean.getDeviceBean().getDevId());
                    }
                }
                if (removeIds.size() > 0) {
                    mPresenter.removeDevList(removeIds);
                }
            }
        }
    }
}
