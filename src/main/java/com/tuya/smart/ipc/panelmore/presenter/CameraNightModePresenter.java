/*
 * Presenter for a night mode setting list that turns the model's handler messages into view
 * updates and mode changes. Message 1000 carries an int status, which handleNightMode maps to a
 * NightStatusMode and asks the model to apply, with loading shown. Messages 1101 and 1102 hide
 * loading and redraw the list from the model, and 1101 also has the view close after a delay.
 * Checkbox toggles go straight to the model as CHECK operations.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

public class CameraNightModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightModeModel mModel;

    public CameraNightModePresenter(Context context, IBaseListView view, String uid) {
        super(context);
        mView = view;
        mModel = new CameraNightModeModel(context, mHandler, uid);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleNightMode(msg);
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

    private void handleNightMode(Message msg) {
        NightStatusMode mode = null;
        // For message 1000, msg.obj must hold an Integer, which the cast unboxes.
        int nightStatus = (int) msg.obj;
        // 0 gives AUTO, 1 gives CLOSE and 2 gives OPEN. Any other value leaves mode null, so no
        // loading appears and the model is not called.
        switch (nightStatus) {
            case 0:
                mode = NightStatusMode.AUTO;
                break;
            case 1:
                mode = NightStatusMode.CLOSE;
                break;
            case 2:
                mode = NightStatusMode.OPEN;
                break;
        }
        if (mode != null) {
            mView.showLoading();
            // The handler goes with the mode. In this class, only the 1101/1102 branch hides the
            // loading shown just above.
            mModel.chooseNightMode(mode, mHandler);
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
