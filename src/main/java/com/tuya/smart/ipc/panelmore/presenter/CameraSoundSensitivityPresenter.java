/*
 * Presenter for a sound sensitivity choice list. The constructor builds the model with mHandler,
 * registers it and fills the view. A check shows loading and goes to the model, and
 * ICameraSettingModel.MSG_UPDATE_LIST hides the loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSoundSensitivityModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSoundSensitivityModel;

public class CameraSoundSensitivityPresenter extends BasePanelMorePresenter {
    private ICameraSoundSensitivityModel mModel;
    private IBaseListView mView;

    public CameraSoundSensitivityPresenter(Context context,IBaseListView view,String devId) {
        super(context);
        this.mView = view;
        // This model takes devId before the handler, the reverse of the argument order used by the
        // sibling models.
        mModel = new CameraSoundSensitivityModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // MSG_UPDATE_LIST is the only code this class hides loading on, so a model that never
            // sends it leaves the indicator up.
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        // The check state goes unchanged to the model, which decides the new list contents.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * Releases the model first; the cast requires the model to extend BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
