/*
 * Presenter for the low-battery alert setting. The level and its minimum, maximum and step come
 * straight from the model. setElectricLowPowerLevelValue hands a new level to the model, and
 * putElectricLowPowerLevelValue shows loading and calls the model's send. A code 1 handler message
 * hides loading, redraws the list and closes the low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;
import com.tuya.smart.ipc.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

public class CameraElectricPresenter extends BasePanelMorePresenter {
    private ICameraElectricModel mModel;
    private ICameraElectricView mView;

    public CameraElectricPresenter(Context context, ICameraElectricView mView, String devId) {
        super(context);
        this.mModel = new CameraElectricModel(context, mHandler, devId);
        setmModel(mModel);
        this.mView = mView;
        mView.updateSettingList(mModel.getListShowData());
    }

    public int getElectricLowPowerLevelValue() {
        return mModel.getLowPowerLevelValue();
    }

    /**
     * Unlike putElectricLowPowerLevelValue, this shows no loading indicator, and no reply is
     * awaited for it in handleMessage.
     */
    public void setElectricLowPowerLevelValue(int value) {
        mModel.setLowPowerLevelValue(value);
    }

    public int getMinElectricTip() {
        return mModel.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return mModel.getMaxElectricTip();
    }

    public int getStepElectricTip() {
        return mModel.getStepElectricTip();
    }

    /**
     * Loading stays up until a code 1 message arrives; that same message also closes the low-power
     * dialog.
     */
    public void putElectricLowPowerLevelValue() {
        mView.showLoading();
        mModel.putElectricLowPowerLevelValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 电量低电量等级回调
            case 1:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLowPowerDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
