/*
 * Presenter for the anti-flicker setting: it builds its model on the shared handler, shows the
 * model's list right away, and turns handler messages into model requests or list refreshes. A
 * code 1000 message carries an int choice that is mapped to a mode and sent to the model behind a
 * loading indicator. Codes 1101 and 1102 hide loading and redraw the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.ipc.panelmore.model.CameraAntiFlickerModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAntiFlickerModel;

public class CameraAntiFlickerPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ICameraAntiFlickerModel mModel;

    public CameraAntiFlickerPresenter(Context context, IBaseListView iBaseListView, String mDevicesId) {
        super(context);
        mView = iBaseListView;
        mModel = new CameraAntiFlickerModel(context, mHandler, mDevicesId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleAntiflickerMode(msg);
                break;
            case 1101:
                // Code 1101 has no break, so after asking the view to finish after a delay it also
                // runs the 1102 steps below.
                mView.delayToFinish(mHandler);
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Maps the int in msg.obj to a mode: 0 gives CLOSE, 1 gives HZ50 and 2 gives HZ60. Any other
     * value leaves mode null, so no loading is shown and nothing is sent. msg.obj must hold a
     * boxed Integer for the cast to succeed.
     */
    private void handleAntiflickerMode(Message msg) {
        int code = (int) msg.obj;
        AntiFlickerMode mode = null;
        switch (code) {
            case 0:
                mode =  AntiFlickerMode.CLOSE;
                break;
            case 1:
                mode =  AntiFlickerMode.HZ50;
                break;
            case 2:
                mode =  AntiFlickerMode.HZ60;
                break;
        }
        if(mode != null) {
            mView.showLoading();
            mModel.chooseAntiFlickerMode(mode, mHandler);
        }

    }

    /**
     * Loading shown here is only hidden in handleMessage when a 1101 or 1102 message arrives.
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
