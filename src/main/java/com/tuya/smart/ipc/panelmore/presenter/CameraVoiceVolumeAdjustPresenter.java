/*
 * Backs the voice-volume settings screen. The constructor wires a CameraVoiceVolumeAdjustModel to
 * the presenter's handler and registers it with the base class, but draws no list; the caller
 * draws it through the public updateSettingList. A progress change shows loading and is passed to
 * the model. The model's success message redraws the list, and its failure message toasts the
 * error. Clicks go to the model without a loading indicator, and the model's mic-sensitivity
 * message opens CameraMicSensitivitySettingActivity.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraMicSensitivitySettingActivity;
import com.tuya.smart.ipc.panelmore.model.CameraVoiceVolumeAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVoiceVolumeAdjust;
import com.tuya.smart.utils.ToastUtil;

public class CameraVoiceVolumeAdjustPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraVoiceVolumeAdjust mModel;
    private Context mContext;

    public CameraVoiceVolumeAdjustPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraVoiceVolumeAdjustModel(context, devId, mHandler);
        setmModel(mModel);
    }

    public void onClick(String id) {
        mModel.onOperateClickItem(id);
    }

    /**
     * Switch events are accepted and ignored.
     */
    public void onSwitched(String id, boolean isOpen) {

    }

    public void onProgressChanged(String id, int progress) {
        mView.showLoading();
        mModel.onProgressChanged(id, progress);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including codes that are passed on to the base
        // class.
        mView.hideLoading();
        switch (msg.what) {
            case ICameraSettingModel.MSG_CLICK_MIC_SENSITIVITY:
                mView.gotoActivity(CameraMicSensitivitySettingActivity.getJumpIntent(mContext, mModel.getDevId()));
                break;
            case CameraVoiceVolumeAdjustModel.MSG_DEVICE_VOLUME_SETTING_SUCC:
                mView.hideLoading();
                updateSettingList();
                break;
            case CameraVoiceVolumeAdjustModel.MSG_DEVICE_VOLUME_SETTING_FAIL:
                mView.hideLoading();
                Result result = (Result) msg.obj;
                // A toast appears only when the Result carries a non-empty error text.
                if (!TextUtils.isEmpty(result.getError())) {
                    ToastUtil.showToast(mContext, result.getError());
                }
                break;
            default:
                // Only unhandled codes reach the base class; handled ones return true and stop
                // here.
                return super.handleMessage(msg);
        }
        return true;
    }

    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
