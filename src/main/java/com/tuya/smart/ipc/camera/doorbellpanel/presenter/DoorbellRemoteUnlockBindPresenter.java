/*
 * Lists the door locks that can be bound to a doorbell and binds the one the user picks. Each
 * request shows loading and goes to the model. Results come back through the handler as 4100 for
 * the list and 4102 for the bind, and both hide loading and update the view.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockBindModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DoorbellRemoteUnlockBindPresenter extends BasePresenter {
    private DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView iView;
    private DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel iModel;
    /**
     * The doorbell id used when binding; getBindList instead takes its id as an argument.
     */
    private String deviceId;

    public DoorbellRemoteUnlockBindPresenter(Context context, String devId, DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView mView) {
        super(context);
        deviceId = devId;
        iView = mView;
        iModel = new DoorbellRemoteUnlockBindModel(context, mHandler);
    }

    public void getBindList(String deviceId){
        iView.showLoading();
        iModel.getBindList(deviceId);
    }

    public void bindDoorLock(String lockId){
        iView.showLoading();
        iModel.bindDoorLock(deviceId,lockId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4100:
                handleBindableList(msg);
                break;
            case 4102:
                handleBindResult(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Code 10001 means success and any other code shows a network error toast. Loading is hidden
     * in both cases.
     */
    private void handleBindableList(Message msg) {
        if (msg.arg1 == 10001) {
            List<DoorLockBean> doorLockBeans = (ArrayList<DoorLockBean>)msg.obj;
            iView.showBindList(doorLockBeans);
        }else {
            iView.showToast(R.string.network_error);
        }
        iView.hideLoading();
    }

    /**
     * On failure, the model's message text is shown. If obj is null, toString throws, the
     * exception is caught, and no toast appears.
     */
    private void handleBindResult(Message msg){
        iView.hideLoading();
        if (msg.arg1 == 10001){
            iView.bindSuccess();
        }else {
            try {
                iView.showToast(msg.obj.toString());
            }catch (Exception e){

            }
        }
    }

    /**
     * The model is released before the base presenter runs its own teardown.
     */
    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
        }
        super.onDestroy();
    }
}
