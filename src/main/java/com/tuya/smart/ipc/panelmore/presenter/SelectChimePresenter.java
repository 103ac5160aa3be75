/*
 * Presents the doorbell chime choices as a list built by the model. Checking a row shows loading
 * and sends a CHECK operation to the model, whose replies on mHandler hide loading and redraw the
 * list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraChimeModel;

/**
 * 门铃铃声选择
 */

public class SelectChimePresenter extends BasePanelMorePresenter {

    private final static String TAG = "SelectChimePresenter";
    private IBaseListView mView;
    private ICameraChimeModel mModel;


    public SelectChimePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraChimeModel(context, mHandler, devId);
        setmModel(mModel);

        // The list is drawn at once from whatever the model holds when it is created.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, even ones this switch ignores.
        mView.hideLoading();
        switch (msg.what) {
            case 1101:
                // For 1101 the view is asked to close after a delay, and the case falls through to
                // refresh the list just as 1102 does.
                mView.delayToFinish(mHandler);
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean check) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, check);
    }
}
