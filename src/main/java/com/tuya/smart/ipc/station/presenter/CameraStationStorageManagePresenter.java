/*
 * Shows the station's storage state: getStationStorageInfo and getCurStationStorage each ask the
 * model, and the replies come back as messages that handleMessage passes to the view. Each reply
 * path uses -1 when the reply has no Integer payload, so the view gets a value every time.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageModel;

public class CameraStationStorageManagePresenter extends BasePresenter {
    private CameraStationStorageContract.ICameraStationStorageModel model;
    private CameraStationStorageContract.ICameraStationStorageView view;

    public CameraStationStorageManagePresenter(Context mContext, String devId, CameraStationStorageContract.ICameraStationStorageView StorageView) {
        super(mContext);
        this.view = StorageView;
        // The model posts its results to mHandler, which delivers them to handleMessage.
        this.model = new CameraStationStorageModel(mContext, devId, mHandler);
    }

    public void getStationStorageInfo() {
        model.getStorageInfo();
    }

    public void getCurStationStorage() {
        model.getCurStorage();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraStationStorageModel.MSG_STATION_STORAGE_INFO_SUC:
                Result result = (Result) msg.obj;
                // A null Result or a payload that is not an Integer becomes -1, so the view always
                // receives a value.
                if (result == null || !(result.obj instanceof Integer)) {
                    view.updateStorageView(-1);
                } else {
                    view.updateStorageView((int) result.obj);
                }
                break;
            case CameraStationStorageModel.MSG_STATION_STORAGE_CUR_SET:
                result = (Result) msg.obj;
                // The same -1 fallback applies to the current storage setting.
                if (result == null || !(result.obj instanceof Integer)) {
                    view.updateStorageShow(-1);
                } else {
                    view.updateStorageShow((int) result.obj);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The null check covers an onDestroy call with no model assigned.
        if (model != null){
            model.onDestroy();
        }
        super.onDestroy();
    }
}
