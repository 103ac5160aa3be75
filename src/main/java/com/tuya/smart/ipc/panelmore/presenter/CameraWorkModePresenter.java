/*
 * Switches a device's work mode between low power and continuous. Message 1000 carries the chosen
 * mode as a dp-value string. That string is matched against CameraWorkMode and sent to the model
 * together with the handler. Replies 1101 and 1102 both end loading and redraw the list. 1101 also
 * passes the handler to the view's delayToFinish, and 1102 shows a failure dialog with the
 * low-battery message.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraWorkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraWorkModeModel;
import com.tuya.smart.utils.DialogUtil;

public class CameraWorkModePresenter extends BasePanelMorePresenter {
    private ICameraWorkModeModel mModel;
    private IBaseListView mView;
    /**
     * Written on every mode request; this class never reads it.
     */
    private String currentWorkMode;
    private Context mContext;

    public CameraWorkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mContext = context;
        mModel = new CameraWorkModeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleWorkMode(msg);
                break;
            case 1101:
                mView.delayToFinish(mHandler);
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                DialogUtil.simpleKnownDialog(mContext, mContext.getString(R.string.fail), mContext.getString(R.string.ipc_settings_camera_mode_low_battery));
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleWorkMode(Message msg) {
        // Loading is shown and currentWorkMode is recorded before matching, so a string that
        // matches neither mode leaves loading shown and sends no request.
        String workMode = (String) msg.obj;
        mView.showLoading();
        currentWorkMode = workMode;
        // Matching is by dp value: a string equal to LOW_POWER's dp value selects LOW_POWER, and
        // one equal to CONTINUOUS's selects CONTINUOUS.
        if (workMode.equals(CameraWorkMode.LOW_POWER.getDpValue())) {
            mModel.chooseWorkMode(CameraWorkMode.LOW_POWER, mHandler);
        } else if (workMode.equals(CameraWorkMode.CONTINUOUS.getDpValue())) {
            mModel.chooseWorkMode(CameraWorkMode.CONTINUOUS, mHandler);
        }
    }


    /**
     * The check is forwarded to the model with the CHECK type and the new checked state.
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);

    }


    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
