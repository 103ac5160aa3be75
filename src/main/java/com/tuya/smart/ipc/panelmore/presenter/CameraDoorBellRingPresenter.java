/*
 * Presenter for the doorbell chime screen. On creation it reads the chime pairing status from the
 * model and switches to the no-match view when the status is 0. Adding a chime or toggling an
 * option shows loading and goes to the model. Every handler message hides loading, and code 10001
 * also closes the screen.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.model.CameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

public class CameraDoorBellRingPresenter extends BasePanelMorePresenter {

    private ICameraDoorBellRingView mView;
    private ICameraDoorBellRingModel mModel;

    public CameraDoorBellRingPresenter(Context context, String devId, ICameraDoorBellRingView view) {
        super(context);
        mView = view;
        mModel = new CameraDoorBellRingModel(context, devId, mHandler);
        setmModel(mModel);
        getRingStatus();
    }

    /**
     * Runs once, from the constructor. It hides loading whatever the status, and only a status of
     * exactly 0 shows the no-match view; any other value leaves the normal view.
     */
    private void getRingStatus(){
        int doorbellPairing = mModel.getRingExistStatus();
        mView.hideLoading();
        if(doorbellPairing == 0){
            mView.showNoMatchRingView();
        }

    }
    public void addRing(){
        mView.showLoading();
        mModel.addRing(DoorBellRingMode.MATCH);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(id, isChecked);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden before the switch, so every reply, including codes not listed, ends the loading
        // state.
        mView.hideLoading();
        switch (msg.what){
            case 10001:
                mView.exit();
                break;
        }
        return super.handleMessage(msg);
    }
}
