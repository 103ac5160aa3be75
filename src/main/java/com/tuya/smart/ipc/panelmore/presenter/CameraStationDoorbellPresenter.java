/*
 * Presenter for a station doorbell settings list, with the same flow as the detection-alarm
 * presenter but a doorbell model. Switch and seek actions show loading and go to the model, and
 * clicks go to it without loading. Code 1000 opens the doorbell ringtone selection screen. Code
 * 1010 hides loading and redraws the list, and 1011 hides loading and shows a failure toast. The
 * list is redrawn again on each resume.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectStationDoorbellRingtoneActivity;
import com.tuya.smart.ipc.panelmore.model.CameraStationDoorbellModel;
import com.tuya.smart.ipc.panelmore.model.ICameraStationDetectionAlarmModel;

public class CameraStationDoorbellPresenter extends BasePanelMorePresenter {
    /**
     * The doorbell model is held through the detection-alarm interface, and only that interface's
     * methods are used.
     */
    private final ICameraStationDetectionAlarmModel mModel;
    private final IBaseListView mView;
    private final Context context;
    /**
     * Used only to build the ringtone selection intent.
     */
    private String mDevId;

    public CameraStationDoorbellPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mView = view;
        this.context = context;
        this.mDevId = devId;
        mModel = new CameraStationDoorbellModel(context, mHandler, devId);
        setmModel(mModel);
        view.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 1000:
                // Code 1000 only navigates; any loading indicator is left as it is.
                mView.gotoActivity(CameraSelectStationDoorbellRingtoneActivity.getCameraSelectStationDoorbellRingtoneIntent(mDevId,context));
                break;
            case 1010:
                // Codes 1010 and 1011 are the only ones here that end the loading from a switch or
                // seek.
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1011:
                mView.hideLoading();
                ToastUtil.showToast(context, R.string.fail);

                break;
        }

        return super.handleMessage(msg);
    }

    public void onSwitched(String id, boolean checked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, checked);
    }

    public void onProgressChanged(String id,  int progress) {
        mView.showLoading();
        // SEEK carries the int progress as its value, where the other calls pass a boolean.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SEEK, progress);
    }

    /**
     * A click shows no loading indicator, so no reply has to clear one.
     */
    public void onClick(String id) {

        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onResume() {
        // The base resume runs before the list refresh, which picks up a ringtone chosen on the
        // selection screen.
        super.onResume();
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Releases the model before the base teardown; the cast requires the model to extend
     * BaseModel.
     */
    @Override
    public void onDestroy() {

        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
