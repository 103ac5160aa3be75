/*
 * Presenter for a selectable list of station detection alarm options. The constructor builds the
 * model with the shared mHandler, registers it through setmModel and fills the view at once. A
 * check shows a loading indicator and goes to the model. The model's replies arrive as Message
 * codes that handleMessage either turns into a list refresh or passes back to the model as a sound
 * choice.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSelectStationDetectionAlarmModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectStationDetectionAlarmModel;

public class CameraSelectStationDetectionAlarmPresenter extends BasePanelMorePresenter {
    private ICameraSelectStationDetectionAlarmModel mModel;
    private IBaseListView mView;

    public CameraSelectStationDetectionAlarmPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mView = view;
        mModel=new CameraSelectStationDetectionAlarmModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 10009 ends the loading shown by onChecked and redraws the list from the model's
            // current data.
            case 10009:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            // Code 10008 sends a chosen value back into the model; the view is not touched here.
            case 10008:
                handleSoundsSelect(msg);
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        // The cast requires msg.obj to be a String.
        String value = (String) msg.obj;
        // This model variant takes only the value; it can still post replies through the mHandler
        // it got in the constructor.
        mModel.choiceRingSongs(value);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * The model is torn down first, through a cast that requires the concrete model to extend
     * BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
