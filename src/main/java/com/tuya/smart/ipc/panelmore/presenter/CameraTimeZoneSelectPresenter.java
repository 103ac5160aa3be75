/*
 * Shows a device's time-zone choices as a list. The constructor creates a
 * CameraTimeZoneSelectModel on the presenter's handler, registers it with the base class through
 * setmModel and draws the list once. Checking an item shows loading and passes only the item's id
 * to the model. When the model posts MSG_UPDATE_LIST, loading is hidden and the list is rebuilt.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraTimeZoneSelectModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTimeZoneSelectModel;

public class CameraTimeZoneSelectPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ICameraTimeZoneSelectModel mModel;


    public CameraTimeZoneSelectPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraTimeZoneSelectModel(context, devId, mHandler);
        // setmModel gives BasePanelMorePresenter the same model instance this class uses.
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;

        }
        // Other message codes go straight to the base class, and so does MSG_UPDATE_LIST after the
        // redraw.
        return super.handleMessage(msg);

    }

    /**
     * isChecked is not used; the model's onOperate takes the id alone.
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
