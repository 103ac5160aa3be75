/*
 * Sits between the ScanDeviceActivity list UI and BlueScanDevicePresenter. User actions go to the
 * presenter, which calls back through IBlueScanDeviceView to add rows and change their state. The
 * adapter's data list is the only store of rows, and each bean's positionInList is used as its
 * adapter index. The Wi-Fi name and password live here: they are read from the intent, refreshed
 * from ActivatorContext after the Wi-Fi password page, and cleared on request, and the presenter
 * reads them through getWifiName and getWifiPwd.
 */
package com.tuya.smart.activator.bluescan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter;
import com.tuya.smart.activator.bluescan.ui.base.ScanDeviceActivity;
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;
import com.tuya.smart.activator.bluescan.ui.presenter.BlueScanDevicePresenter;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;

import java.util.List;

/**
 * The Bluetooth scan page: lists the devices a Bluetooth search finds (or the ones handed over by
 * an earlier search) and activates them one by one through BlueScanDevicePresenter, into the
 * Wi-Fi given by the previous page or entered here.
 */
public class BlueScanActivity extends ScanDeviceActivity implements IBlueScanDeviceView {

    private BlueScanDevicePresenter mBluePresenter;
    private String mSsid;
    private String mPassword;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Either extra may be missing. The fields then stay null until the Wi-Fi page returns
            // OK.
            mSsid = extras.getString("ssid");
            mPassword = extras.getString("password");
        }
        // The presenter must exist before the handed-over list below is fed to it.
        mBluePresenter = new BlueScanDevicePresenter(this, this);
        // Devices found by an earlier search arrive as a serializable list and take the same
        // deviceFound path as fresh scan results. Elements of any other type are skipped.
        Object handed = getIntent().getSerializableExtra("flagDeviceList");
        if (handed instanceof List) {
            for (Object bean : (List<?>) handed) {
                if (bean instanceof TyActivatorScanDeviceBean) {
                    mBluePresenter.deviceFound((TyActivatorScanDeviceBean) bean);
                }
            }
        }
    }

    @Override
    protected BlueScanDeviceAdapter getAdapter() {
        return new BlueScanDeviceAdapter(this);
    }

    @Override
    public void startScan() {
        super.startScan();
        rippleView.startRippleAnimation();
        mBluePresenter.startBlueScan();
    }

    @Override
    public void onClickRetry() {
        // The running scan is stopped before restarting, so two scans never overlap.
        mBluePresenter.stopBlueScan();
        startScan();
    }

    @Override
    public void onClickAddManual() {
        // Adding manually and "cannot find device" both stop the scan and close the page.
        clickCannotSearchDevice();
    }

    @Override
    public void clickCannotSearchDevice() {
        mBluePresenter.stopBlueScan();
        finish();
    }

    @Override
    protected void goNextStep() {
        mBluePresenter.finishActivityLogicNextStep();
    }

    @Override
    protected Object getFillingPointData() {
        return null;
    }

    @Override
    protected void clickBack() {
        // Back, by the button or the key, is left to the presenter's finish logic rather than
        // closing the page here.
        mBluePresenter.finishActivityLogic();
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @Override
    public void clickAddAllDevice() {
        mBluePresenter.startAllDeviceActivate();
    }

    @Override
    public void onAddClick(TyDisplayActiveBean bean) {
        mBluePresenter.startActivate(bean);
    }

    @Override
    public void onFailureClick(TyDisplayActiveBean bean) {
        mBluePresenter.failureJump(bean);
    }

    @Override
    public void onDeviceTimeOut(TyDisplayActiveBean bean) {
        // A timeout reuses the failure state, with the timeout text as its message.
        activateFailure(bean.getPositionInList(), getString(R.string.ty_activator_add_device_timeout));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes the Wi-Fi credentials from ActivatorContext. Either way the
        // presenter continues, told whether the result was not OK.
        if (requestCode == BlueScanDevicePresenter.REQUESTCODE_WIFI_PWD) {
            if (resultCode == Activity.RESULT_OK) {
                mSsid = ActivatorContext.INSTANCE.getCurrentSsid();
                mPassword = ActivatorContext.INSTANCE.getCurrentPass();
            }
            mBluePresenter.startActivateContinue(resultCode != Activity.RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        // Scanning and activation are both stopped before the superclass tears the page down.
        mBluePresenter.stopBlueScan();
        mBluePresenter.stopActivate();
        super.onDestroy();
    }

    @Override
    public List<TyDisplayActiveBean> getAllData() {
        return mAdapter.getDataList();
    }

    @Override
    public void isFindDevice(TyDisplayActiveBean bean) {
        // The emptiness check runs before the add, so hasDeviceAnim runs only when the first row
        // arrives.
        if (getAllData().isEmpty()) {
            hasDeviceAnim();
        }
        mAdapter.addData(bean);
        showOrHideAllActivate(true);
        refreshCount();
    }

    @Override
    public void processDeviceStatus(List<TyDisplayActiveBean> list) {
        for (TyDisplayActiveBean bean : list) {
            bean.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            // Each row is refreshed by its stored positionInList, which must match its adapter
            // index.
            mAdapter.notifyItemChanged(bean.getPositionInList());
        }
    }

    @Override
    public void startAllDeviceActivate() {
        for (TyDisplayActiveBean bean : getAllData()) {
            // Only addible rows move to processing; a single notifyDataSetChanged then covers them
            // all.
            if (bean.isAddible()) {
                bean.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void startDeviceActivate(List<TyDisplayActiveBean> list) {
        for (TyDisplayActiveBean bean : list) {
            bean.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
            // Each starting row gets progress 1f, and startUiRefresh is called once after the
            // whole batch is marked.
            bean.setProcess(1f);
            mAdapter.notifyItemChanged(bean.getPositionInList());
        }
        mAdapter.startUiRefresh();
    }

    @Override
    public void activateCancel(int position) {
        // Cancel puts the row back to addable with an empty message.
        update(position, TyDeviceStateEnum.DEVICE_ADD_STATE, "");
    }

    @Override
    public void activateFailure(int position, String errorMsg) {
        update(position, TyDeviceStateEnum.DEVICE_FAIL_STATE, errorMsg);
    }

    @Override
    public void activateCanRetry(int position, String errorMsg) {
        update(position, TyDeviceStateEnum.DEVICE_RETRY_STATE, errorMsg);
    }

    @Override
    public void activateByMultBle(int position, String tipMsg) {
        if (position >= 0 && position < getAllData().size()) {
            // The row switches to its multi-BLE form before being marked retryable with the tip.
            // An out-of-range position skips both steps, since update checks the range too.
            getAllData().get(position).changeToMultBle();
        }
        update(position, TyDeviceStateEnum.DEVICE_RETRY_STATE, tipMsg);
    }

    @Override
    public void activateSuccess(int position) {
        update(position, TyDeviceStateEnum.DEVICE_COMPLETE_STATE, "");
        // Every success also calls configSuccessDevice, the same call showNextBtn makes.
        configSuccessDevice();
    }

    @Override
    public void stopAllActivate() {
        for (TyDisplayActiveBean bean : getAllData()) {
            // Only rows still processing go back to addable; failed and completed rows keep their
            // state.
            if (bean.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                bean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNextBtn() {
        configSuccessDevice();
    }

    @Override
    public void resetWifiNamePwd() {
        mSsid = null;
        mPassword = null;
    }

    @Override
    public String getWifiName() {
        return mSsid;
    }

    @Override
    public String getWifiPwd() {
        return mPassword;
    }

    private void update(int position, TyDeviceStateEnum state, String msg) {
        // Out-of-range positions are ignored, so a presenter callback for a row that no longer
        // exists cannot throw here.
        if (position < 0 || position >= getAllData().size()) {
            return;
        }
        TyDisplayActiveBean bean = getAllData().get(position);
        bean.setDeviceState(state);
        // A null message is stored as an empty string, so rows never get null error text from this
        // path.
        bean.setErrorMsg(TextUtils.isEmpty(msg) ? "" : msg);
        mAdapter.notifyItemChanged(position);
        refreshCount();
    }

    /**
     * Recounts from scratch on every change. For example, 5 rows with 2 in DEVICE_COMPLETE_STATE
     * give refreshCurrentDevicesNum(5, 2).
     */
    private void refreshCount() {
        int success = 0;
        for (TyDisplayActiveBean bean : getAllData()) {
            if (bean.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                success++;
            }
        }
        refreshCurrentDevicesNum(getAllData().size(), success);
    }
}
