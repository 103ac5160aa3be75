/*
 * Presenter for the ONVIF settings list. It shows the model's list, forwards item clicks and
 * switch toggles to the model, and answers the model's handler messages by redrawing the list or
 * opening related screens. Message 1 hides loading and redraws the list. Message 2 opens the
 * password change screen with a true flag and waits for a result. The click messages for password
 * change and for mode open those screens. Request codes 30001 and 30002 keep the two results
 * apart.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifModel;
import com.tuya.smart.ipc.panelmore.view.ICameraOnVifView;

public class CameraOnVifPresenter extends BasePanelMorePresenter {
    private static final String TAG = CameraOnVifPresenter.class.getSimpleName();
    Context context;
    ICameraOnVifView mView;
    ICameraOnvifModel mModel;

    public CameraOnVifPresenter(Context context, ICameraOnVifView mView, String uid) {
        super(context);
        this.context = context;
        this.mView = mView;
        mModel = new CameraOnvifModel(context, uid, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getShowList());

    }

    public void openOnVif() {
        mModel.openOnVif();
    }

    public void refreshData() {
        // Redraws from the model's current list without asking the model to reload anything.
        mView.updateSettingList(mModel.getShowList());
    }

    public void onClick(String key){
        // Clicks always pass false for the flag, while onSwitch passes the new on state.
        mModel.onOperateClickItem(key, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onSwitch(String key,boolean isOpen){
        mModel.onOperateClickItem(key, ICameraFunc.OPERATE_TYPE.SWITCH,isOpen);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                mView.updateSettingList(mModel.getShowList());
                break;
            case 2:
                // The true flag sets this opening apart from the plain click case below, which
                // passes false. Only this one waits for a result, under request code 30001.
                mView.gotoActivityWithResult(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(context, mModel.getDevId(), true), 30001);
                break;
            case ICameraSettingModel.MSG_CLICK_ON_VIF_CHANGE_PWD:
                mView.gotoActivity(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(context, mModel.getDevId(), false));
                break;
            case ICameraSettingModel.MSG_CLICK_ON_VIF_MODE:
                // The mode screen returns its result under request code 30002.
                mView.gotoActivityWithResult(CameraOnvifModeActivity.getGotoOnvifModeActivityIntent(mModel.getDevId(), context), 30002);
                break;
        }
        return super.handleMessage(msg);
    }


}
