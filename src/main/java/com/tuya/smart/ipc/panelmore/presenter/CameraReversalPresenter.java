/*
 * Presenter for the camera flip setting list. Message 1000 carries a String status, which
 * handleCameraFlipMode matches against each CameraFlipMode dp value and, on a match, shows loading
 * and asks the model to apply that mode. Messages 1101 and 1102 hide loading and redraw the list
 * from the model, and 1101 also has the view close after a delay. Checkbox toggles go to the model
 * as CHECK operations. The model is registered through setmModel before the first list is drawn.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.ipc.panelmore.model.CameraReversalModel;
import com.tuya.smart.ipc.panelmore.model.ICameraReversalModel;

//摄像头翻转设置
public class CameraReversalPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraReversalModel mModel;

    public CameraReversalPresenter(Context context, IBaseListView view, String uid) {
        super(context);
        mView = view;
        mModel = new CameraReversalModel(context, mHandler, uid);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleCameraFlipMode(msg);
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

    private void handleCameraFlipMode(Message msg) {
        CameraFlipMode mode = null;
        // For message 1000, msg.obj must be a String. It is compared with the dp values of CLOSE,
        // HORIZONTAL, VERTICAL and ROTATE180 in that order, and the first equal one is chosen.
        String status = (String) msg.obj;
        if (status.equals(CameraFlipMode.CLOSE.getDpValue())){
            mode = CameraFlipMode.CLOSE;
        }else if (status.equals(CameraFlipMode.HORIZONTAL.getDpValue())){
            mode = CameraFlipMode.HORIZONTAL;
        }else if (status.equals(CameraFlipMode.VERTICAL.getDpValue())){
            mode = CameraFlipMode.VERTICAL;
        }else if(status.equals(CameraFlipMode.ROTATE180.getDpValue())){
            mode = CameraFlipMode.ROTATE180;
        }
        // A string equal to none of the four leaves mode null, so no loading is shown and the
        // model is not called.
        if (mode != null) {
            mView.showLoading();
            mModel.chooseReversalMode(mode, mHandler);
        }
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        // Loading shown here is cleared by the 1101/1102 branch once the model answers.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


}
