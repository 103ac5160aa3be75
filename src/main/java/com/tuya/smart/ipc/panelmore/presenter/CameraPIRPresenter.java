/*
 * Presenter for a PIR setting list. Message 1000 carries an int status, which handlePirMode maps
 * to a PIRMode and asks the model to apply, with loading shown. Messages 1101 and 1102 hide
 * loading and redraw the list from the model, and 1101 also has the view close after a delay.
 * Checkbox toggles go to the model as CHECK operations. The model is created with the handler and
 * registered through setmModel before the first list is shown.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.CameraPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraPIRModel mModel;

    public CameraPIRPresenter(Context context, IBaseListView view, String uid) {
        super(context);
        mView = view;
        mModel = new CameraPIRModel(context, mHandler, uid);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handlePirMode(msg);
                break;
            case 1101:
            case 1102:
                if (msg.what == 1101){
                    mView.delayToFinish(mHandler);
                }
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    private void handlePirMode(Message msg) {
        PIRMode mode = null;
        // For message 1000, msg.obj must hold an Integer.
        int pirStatus = (int) msg.obj;
        // Statuses 0 to 4 map in order to CLOSE, LOW, MID, HIGH and OPEN, so for example 2 selects
        // MID. Values outside 0 to 4 leave mode null and nothing happens.
        switch (pirStatus) {
            case 0:
                mode = PIRMode.CLOSE;
                break;
            case 1:
                mode = PIRMode.LOW;
                break;
            case 2:
                mode = PIRMode.MID;
                break;
            case 3:
                mode = PIRMode.HIGH;
                break;
            case 4:
                mode = PIRMode.OPEN;
                break;
        }
        if (mode != null) {
            mView.showLoading();
            // In this class, loading shown here is hidden again only by the 1101/1102 branch.
            mModel.choosePIRMode(mode, mHandler);
        }
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


}
