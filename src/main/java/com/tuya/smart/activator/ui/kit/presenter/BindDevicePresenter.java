/*
 * Base presenter for binding devices found during network configuration, shared by subclasses that
 * supply stopConfig and onConfigFailure. It reads the Wi-Fi name, password and token from the
 * fragment arguments once, in the constructor. It tracks configured device ids in mDevList so that
 * the view's tips and success view appear only for the first device. On a bind it saves the
 * password under a per-SSID key that WifiReceiver reads back later.
 */
package com.tuya.smart.activator.ui.kit.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BindDevicePresenter extends BasePresenter {
    protected final Activity mActivity;
    protected final IBindDeviceView mView;
    protected List<String> mDevList;
    protected String mSsid, mPassword, mToken;
    protected static final long CONFIG_TIME_OUT = 120;
    protected boolean mStop;

    /**
     * Starts true and becomes false once startConfig runs.
     */
    protected boolean mCancelConfigDialog = true;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        mView = iBindDeviceView;
        mActivity = activity;
        mDevList = new ArrayList<>();
        initBundleData(fragment);
    }

    /**
     * With no arguments bundle, mSsid, mPassword and mToken stay null, and onBindSuccess then
     * skips saving the password.
     */
    private void initBundleData(Fragment fragment) {
        Bundle bundle;
        if ((bundle = fragment.getArguments()) != null) {
            mSsid = bundle.getString("INTENT_CONFIG_DEV_SSID");
            mPassword = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
            mToken = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        }
    }

    public void startConfig() {
        mCancelConfigDialog = false;
        mView.showProgressAnimation();
    }

    /**
     * Shows the tip only while no device has been recorded, so only the first found device
     * triggers it.
     */
    protected void onFindDevSuccess(String devId) {
        if (mDevList.isEmpty()) {
            mView.showDeviceFindTip(devId);
        }
    }

    /**
     * The key "TY_WIFI_PASSWD" plus the SSID is the fallback key that WifiReceiver checks to
     * decide whether the current network has a saved password.
     */
    protected void onBindSuccess(String devId) {
        if(!TextUtils.isEmpty(mSsid)){
            TYSecurityPreferenceGlobalUtil.set("TY_WIFI_PASSWD" + mSsid, mPassword);
        }
        if (mDevList.isEmpty()) {
            mView.showBindDeviceSuccessTip();
        }
    }

    /**
     * The order matters: both helpers run before devId is added, so their empty-list checks pass
     * only for the first device. For example, the first id shows the bind, find and success views,
     * and a second id shows none of them. The same id is appended again if it is reported twice.
     */
    protected void onConfigSuccess(String devId) {
        onBindSuccess(devId);
        onFindDevSuccess(devId);
        if (mDevList.isEmpty()) {
            mView.showSuccessView();
        }
        mDevList.add(devId);

        CacheUtil.cacheWifiInfo(mActivity, mSsid, mPassword);
    }

    public abstract void stopConfig();

    /**
     * 设备配置错误
     */
    public abstract void onConfigFailure(String errorCode, String errorMsg);

    /**
     * Confirming stops configuration before finishing the activity. Cancelling leaves the dialog's
     * caller unchanged.
     */
    public void confirmStopConfig() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.ty_add_stop),
                mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopConfig();

                        mActivity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
