/*
 * Presenter for a gateway's sub-device list. The list is requested from the model on every resume
 * and after a successful removal, and the answer comes back as a code 9000 message. The model is
 * built on the shared handler but not passed to setmModel, so this class releases it in onDestroy,
 * after the base class has cleared the handler.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraIPCGatWayModel;
import com.tuya.smart.ipc.panelmore.model.ICameraIPCGateWayModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;

import java.util.List;

public class CameraIPCGateWayPresenter extends BasePanelMorePresenter {

    private IGateWayView mView;
    private ICameraIPCGateWayModel mModel;


    public CameraIPCGateWayPresenter(Context context, String devId, IGateWayView view) {
        super(context);
        mView = view;
        mModel = new CameraIPCGatWayModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A successful removal triggers a fresh fetch, so the deletion shows up on screen
            // through the following 9000 reply.
            case ICameraSettingModel.MSG_REMOVE_SUCC:
                updateSubDeviceList();
                break;
            case 9000:
                // An arg1 of 0 passes the raw List in obj to the view; any other value shows the
                // error view instead.
                int resultCode = msg.arg1;
                if (resultCode == 0) {
                    List list = (List) msg.obj;
                    mView.updateSubDeviceList(list);
                } else {
                    mView.showError();
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void updateSubDeviceList() {
        if(mModel != null){
            mModel.getIPCGetWay();
        }
    }

    public void deleteSubDevice(String deviceId){
        if(mModel != null){
            mModel.removeDevice(deviceId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mModel != null) {
            mModel.onDestroy();
        }
    }

    /**
     * Only defers to the base class, whose model reference is null here, so pausing does nothing
     * to this model.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Fetching again on each resume keeps the list current whenever the screen comes back to
        // the foreground.
        super.onResume();
        if(mModel != null) {
            mModel.getIPCGetWay();
        }
    }

}
