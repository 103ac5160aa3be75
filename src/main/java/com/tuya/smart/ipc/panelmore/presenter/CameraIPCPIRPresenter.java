/*
 * Presenter for the PIR motion sensor settings. Switch and sensitivity changes show loading and go
 * to the model. Handler code 2020 hides loading and redraws the list, and code 2021 hides loading
 * and shows a failure toast. All three fields are final and set in the constructor, which also
 * registers the model with the base class.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraIPCPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraIPCPIRModel;

public class CameraIPCPIRPresenter extends BasePanelMorePresenter {

    private final IBaseListView mView;
    private final ICameraIPCPIRModel mModel;
    private final Context context;

    public CameraIPCPIRPresenter(Context context, IBaseListView iBaseListView, String mDevicesId) {
        super(context);
        this.mView = iBaseListView;
        this.context = context;
        mModel = new CameraIPCPIRModel(context, mHandler, mDevicesId);
        setmModel(mModel);
        // The first list is drawn from the model's current data before any reply arrives.
        iBaseListView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2020:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 2021:
                mView.hideLoading();
                ToastUtil.showToast(context, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    /**
     * The row id and the raw progress value are passed to the model unchanged; loading waits for a
     * 2020 or 2021 reply.
     */
    public void onProgressChanged(String id, int progress) {
        mView.showLoading();
        mModel.setPIRSensitivity(id, progress);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
