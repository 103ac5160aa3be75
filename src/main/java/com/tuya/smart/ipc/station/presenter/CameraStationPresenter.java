/*
 * Drives a camera station's main screen: it loads the list of sub-devices, their cover pictures,
 * the station's online state, its name and its alert siren. Calls from the view go to a
 * CameraStationModel, and the model's results come back as messages that handleMessage passes to
 * the view. On construction it also starts a firmware upgrade check for a station that the user
 * owns and that is online. Sub-device listeners are registered and removed by id through the
 * model.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.model.CameraStationModel;
import com.tuya.smart.sdk.api.ISubDevListener;

import java.util.ArrayList;
import java.util.List;

public class CameraStationPresenter extends BasePresenter {
    private CameraStationContract.ICameraStationView cameraStationView;
    private CameraStationModel cameraStationModel;

    public CameraStationPresenter(Context mContext, String id, CameraStationContract.ICameraStationView cameraStationView) {
        super(mContext);
        this.cameraStationView = cameraStationView;
        // The model must exist before checkStationVersion runs, since that check reads share and
        // online state from it.
        this.cameraStationModel = new CameraStationModel(mContext,id,mHandler);
        checkStationVersion(mContext, id);

    }

    private void checkStationVersion(Context mContext, String id) {
        // Shared or offline stations skip the firmware upgrade check.
        if (isShare() || !isDeviceOnline())
            return;
        OTAManagerUtils.checkUpgradeFirmware(mContext, id);
    }

    public void registerSubDevListener(String id, ISubDevListener listener) {
        cameraStationModel.registerListener(id, listener);
    }

    public void unRegisterSubDevListener(String id) {
        cameraStationModel.unRegisterListener(id);
    }

    public String getDeviceName() {
        return cameraStationModel.getDeviceName();
    }

    public boolean isDeviceOnline() {
        return cameraStationModel.inOnline();
    }

    public boolean isShare() {
        return cameraStationModel.isShare();
    }


    /**
     * The loading indicator is shown when loading the panel config starts and is hidden only on
     * success, which then opens the panel settings screen for that sub-device.
     */
    public void gotoSubCameraPanelMoreActivity(final String id) {
        cameraStationModel.loadSubCameraPanelConfig(id, new CameraSettingThemeUtils.OnGetCameraUIConfigListener() {
            @Override
            public void onStart() {
                cameraStationView.showLoading();
            }
            @Override
            public void onSuccess() {
                cameraStationView.hideLoading();
                cameraStationView.gotoCameraPanelMoreActivity(id);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2097:
                handleDeviceStatus(msg);//device status
                break;
            case 9000:
                // arg1 0 carries the sub-device list in msg.obj; any other value shows the error
                // state.
                if (msg.arg1 == 0) {
                    cameraStationView.showDeviceList((List) msg.obj);
                } else {
                    cameraStationView.showError();
                }
                break;
            case 2005:
                handleAlertSiren(msg);
                break;
            case 9030:
                handleSubDeviceCover(msg);
                break;
            case 9020:
                cameraStationView.finish();
                break;
            // A name change is not read from the message; the title is refreshed by reading the
            // name again from the model.
            case 2070:
                handleupdateDeviceName();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSubDeviceCover(Message msg) {
        Result result = (Result) msg.obj;
        // A missing Result or payload is ignored, so the covers already shown stay on screen.
        if (result == null || result.obj == null) return;
        // The cast is unchecked; the payload is taken to be a list of SubDeviceCoverBean.
        ArrayList<SubDeviceCoverBean> list = (ArrayList<SubDeviceCoverBean>) result.obj;
        cameraStationView.updateSubDeviceCover(list);

    }

    private void handleAlertSiren(Message msg) {
        Result result = (Result) msg.obj;
        if (result == null || result.obj == null) return;
        // The payload is unboxed as a boolean, the siren's on or off state.
        cameraStationView.updateAlertSirenState((boolean) result.obj);
    }

    private void handleDeviceStatus(Message msg) {
        // Payloads that are not Boolean are ignored and the online indicator is left as it was.
        if (msg.obj instanceof Boolean) {
            boolean status = (boolean) msg.obj;
            cameraStationView.setStationOnline(status);
        }
    }

    public boolean isSupportMulti() {
        return cameraStationModel.isSupportMulti();
    }

    public String getSupportMulti() {
        return cameraStationModel.getSupportMulti();
    }

    public void getSubDevList(String deviceId) {
        cameraStationModel.getStationSubList(deviceId);
    }

    public boolean isSupportAlertSiren() {
        return cameraStationModel.isSupportAlertSiren();
    }


    public void requestAlertSiren(boolean isChecked) {
        cameraStationModel.requestAlertSiren(isChecked);
    }

    public boolean isOpenAlertSiren() {
        return cameraStationModel.isOpenAlertSiren();
    }

    public boolean isNvrDevice(String id) {
        return cameraStationModel.isNVRDevice(id);
    }

    private void handleupdateDeviceName() {
        cameraStationView.updateTitle(getDeviceName());
    }


    public void requestSubDeviceCoverPic(ArrayList<String> subDevIdList) {
        cameraStationModel.requestSubDeviceCoverPic(subDevIdList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraStationModel.onDestroy();
    }

}
