/*
 * Presenter for a selectable list of station doorbell ringtones. It holds a
 * CameraSelectStationDoorbellRingtoneModel through the same
 * ICameraSelectStationDetectionAlarmModel interface as the detection-alarm selector, so both
 * screens share the same message codes and flow. A check shows loading and goes to the model. Code
 * 10009 refreshes the view, and code 10008 passes a chosen String back into the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSelectStationDoorbellRingtoneModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectStationDetectionAlarmModel;

public class CameraSelectStationDoorbellRingtonePresenter extends BasePanelMorePresenter {
    /**
     * Declared as the detection-alarm interface although it holds the doorbell ringtone model; the
     * code only uses methods of that interface.
     */
    private ICameraSelectStationDetectionAlarmModel mModel;
    private IBaseListView mView;

    public CameraSelectStationDoorbellRingtonePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mView = view;
        mModel = new CameraSelectStationDoorbellRingtoneModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 10009 hides the loading started in onChecked and reloads the list.
            case 10009:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 10008:
                handleSoundsSelect(msg);
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        // Code 10008 must carry a String in msg.obj, or the cast fails.
        String value = (String) msg.obj;
        mModel.choiceRingSongs(value);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * Releases the model before the base teardown; the cast requires a BaseModel subclass.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
