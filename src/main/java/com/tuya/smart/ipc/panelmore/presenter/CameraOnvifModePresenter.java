/*
 * Presenter for the ONVIF mode list. It extends BasePresenter directly and never calls setmModel,
 * so it keeps the model itself and destroys it in onDestroy. Clicks, switches and checks all show
 * loading and pass the key and operation type to the model. When the model posts
 * MSG_ONVIF_MODE_UPDATE, loading is hidden, the list is redrawn and the view is asked to close
 * after a delay.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifModeModel;

public class CameraOnvifModePresenter extends BasePresenter {
    private Context mContext;
    private IBaseListView mView;
    private ICameraOnvifModeModel mModel;

    public CameraOnvifModePresenter(Context context,IBaseListView view,String uid){
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraOnvifModeModel(context,mHandler,uid);
        // The list is drawn once here, and every later redraw waits for MSG_ONVIF_MODE_UPDATE.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case CameraOnvifModeModel.MSG_ONVIF_MODE_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                // Any mode update closes the screen after the delay, whichever operation caused
                // it.
                mView.delayToFinish(mHandler);
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String key) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onSwitched(String key, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.SWITCH,isOpen);
    }

    public void onChecked(String key,boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // This class holds the only reference to the model shown here, so it destroys the model
        // before the base cleanup.
        super.onDestroy();
    }
}
