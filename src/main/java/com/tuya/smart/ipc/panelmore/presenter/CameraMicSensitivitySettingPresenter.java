/*
 * Presenter for the microphone sensitivity setting. It registers the model with the base class,
 * draws the model's list at once, and on a check shows loading and hands the row to the model. The
 * success reply hides loading and redraws the list, while the failure reply only hides loading, so
 * the list is not redrawn after a failed change.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMicSensitivitySettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMicSensitivityModel;

public class CameraMicSensitivitySettingPresenter extends BasePanelMorePresenter {

    IBaseListView mView;
    ICameraMicSensitivityModel mModel;

    public CameraMicSensitivitySettingPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraMicSensitivitySettingModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getShowList());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraMicSensitivitySettingModel.MSG_MIC_SENSITIVITY_SETTING_SUCC:
                mView.hideLoading();
                mView.updateSettingList(mModel.getShowList());
                break;
            case CameraMicSensitivitySettingModel.MSG_MIC_SENSITIVITY_SETTING_FAIL:
                mView.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Loading stays up until either the success or the failure sensitivity reply reaches
     * handleMessage.
     */
    public void onChecked(final String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }
}
