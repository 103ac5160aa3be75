/*
 * Presenter for a selectable setting list. It builds a CameraSelectSirenSoundModel that holds the
 * shared mHandler, registers it with the base through setmModel, and gives the model's list data
 * to the view straight away. A check from the view shows a loading indicator and goes to the
 * model. Replies come back as Message codes that handleMessage turns into view updates or further
 * model calls.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSelectSirenSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectSirenSoundModel;

public class CameraSelectSirenSoundPresenter extends BasePanelMorePresenter {
    private ICameraSelectSirenSoundModel mModel;
    private IBaseListView mView;

    public CameraSelectSirenSoundPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mView = view;
        mModel=new CameraSelectSirenSoundModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1101 starts the view's delayed finish and then falls through to the 1102 work,
            // so one message does both.
            case 1101:
                // finish after a delay, then also refresh the list
                mView.delayToFinish(mHandler);
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 10008:
                // Code 10008 hands the selected value back to the model rather than updating the
                // view.
                handleSoundsSelect(msg);
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        // msg.obj must hold a String for this code, or the cast throws ClassCastException.
        String value = (String) msg.obj;
        mModel.choiceRingSongs(value,mHandler);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        // In this class, only codes 1101 and 1102 call hideLoading, so the indicator stays up
        // until one of them arrives.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * Releases the model before the base teardown runs; the cast only works if the model object
     * extends BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
