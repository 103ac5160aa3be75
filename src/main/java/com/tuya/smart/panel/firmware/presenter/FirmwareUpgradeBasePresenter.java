/*
 * Gives firmware upgrade presenters a common base that stores the context and device id. It
 * creates one FirmwareUpgradeProgressView at construction, so subclasses can use mView
 * immediately. onDestroy runs the base presenter teardown first, then destroys that view.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

/**
 * supply common method for class which implements IFirmwareUpgrade to reduce template code
 */
public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {
    protected Context mContext;
    protected String mDevId;
    protected FirmwareUpgradeProgressView mView;

    public FirmwareUpgradeBasePresenter(Context context, String devId){
        this.mContext = context;
        this.mDevId = devId;
        mView = new FirmwareUpgradeProgressView(mContext);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mView.onDestroy();
    }

}
