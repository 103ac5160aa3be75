/*
 * Lets the user pick the station's storage mode. setStorageMode remembers the chosen mode and asks
 * the model to apply it, and when the model's reply arrives as message 9014 the view is updated
 * with that remembered mode, or shown an error.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageSelectModel;

public class CameraStationStorageSelectPresenter extends BasePresenter {
    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel model;
    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view;
    /**
     * The last mode passed to setStorageMode; the success reply displays this value, not one
     * carried by the message.
     */
    private StationStorageMode mode;

    public CameraStationStorageSelectPresenter(Context mContext, String devId,CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView storageSelectView) {
        super(mContext);
        this.view = storageSelectView;
        this.model = new CameraStationStorageSelectModel(mContext,devId,mHandler);
    }

    public void setStorageMode(StationStorageMode mode) {
        // The mode is stored even when the request is not sent, and then no reply comes to update
        // the view.
        this.mode = mode;
        if (model.isSupportStationStorageCurSet()) {
            model.setStationStorageCurSet(mode);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9014:
                // On arg1 0 the view shows the stored mode; if setStorageMode ran twice before a
                // reply, it shows the later choice.
                if (msg.arg1 == 0) {
                    view.updateView(mode);
                }else {
                    view.showError();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        if (model != null){
            model.onDestroy();
        }
        super.onDestroy();
    }

}
