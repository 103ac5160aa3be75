/*
 * Presenter for a night vision mode setting list. Message 1088 carries a String status, which
 * handleNightMode matches against each NightVisionMode's dp value and, on a match, shows loading
 * and asks the model to apply that mode. Messages 1101 and 1102 hide loading and redraw the list
 * from the model, and 1101 also has the view close after a delay. Checkbox toggles go to the model
 * as CHECK operations with loading shown.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightVisionModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightVisionModeModel;

public class CameraNightVisionModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightVisionModeModel mModel;

    public CameraNightVisionModePresenter(Context context, IBaseListView view, String uid) {
        super(context);
        mView = view;
        mModel = new CameraNightVisionModeModel(context, mHandler, uid);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1088:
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
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg) {
        NightVisionMode mode = null;
        // For message 1088, msg.obj must be a String. It is compared against the dp values of
        // AUTO, IR and COLOR in that order, and the first equal one wins.
        String status = (String) msg.obj;
        if (status.equals(NightVisionMode.AUTO.getDpValue())){
            mode = NightVisionMode.AUTO;
        }else if(status.equals(NightVisionMode.IR.getDpValue())){
            mode = NightVisionMode.IR;
        }else if (status.equals(NightVisionMode.COLOR.getDpValue())){
            mode = NightVisionMode.COLOR;
        }
        // A status equal to none of the three dp values leaves mode null, so no loading appears
        // and the model is not asked to change anything.
        if (mode != null) {
            mView.showLoading();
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
