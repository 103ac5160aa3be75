/*
 * Shows the door locks bound to a doorbell and unbinds them. queryBoundList and unBind show
 * loading and call the model. The model answers through the handler with 4103 for the bound list
 * and 4104 for the unbind result, and each handler hides loading and updates the view.
 * getDeviceName reads the device name straight from the SDK's cached home data.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DoorbellRemoteUnlockPresenter extends BasePresenter {
    private DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView iView;
    private DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel iModel;

    public DoorbellRemoteUnlockPresenter(Context context, String deviceId, DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView mView) {
        super(context);
        iView = mView;
        iModel = new DoorbellRemoteUnlockModel(context, mHandler);
    }

    public void queryBoundList(String mDevId) {
        iView.showLoading();
        iModel.getBindList(mDevId);
    }

    /**
     * The lockIds string goes to the model unchanged; its result arrives as message 4104.
     */
    public void unBind(String mDevId, String lockIds) {
        iView.showLoading();
        iModel.unBindDoorLock(mDevId, lockIds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4103:
                handleBoundList(msg);
                break;
            case 4104:
                handleUnBindResult(msg);
                break;
            default:break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Code 10001 shows the bound locks; any other code shows a network error toast. Loading is
     * hidden either way.
     */
    private void handleBoundList(Message msg) {
        if (msg.arg1 == 10001) {
            List<DoorLockBean> doorLockBeans = (ArrayList<DoorLockBean>) msg.obj;
            iView.showBindList(doorLockBeans);
        } else {
            iView.showToast(R.string.network_error);
        }
        iView.hideLoading();
    }

    /**
     * On failure, the text of obj is shown. A null obj makes toString throw, which is caught and
     * shows no toast.
     */
    private void handleUnBindResult(Message msg){
        iView.hideLoading();
        if (msg.arg1 == 10001) {
            iView.showUnBindSuccess();
        }else {
            try{
                iView.showToast(msg.obj.toString());
            }catch (Exception e){
            }
        }
    }

    /**
     * Returns an empty string when the SDK has no device with this id.
     */
    public String getDeviceName(String mDevId){
        DeviceBean deviceBean  = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        return deviceBean == null ? "" : deviceBean.getName();
    }

    /**
     * Releases the model before the base teardown; the null check guards against a model that was
     * never created.
     */
    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
        }
        super.onDestroy();
    }
}
