/*
 * Presents the doorbell ring tone choices as a list taken from the model. A checked row shows
 * loading and passes the choice to the model, whose messages on mHandler hide loading and refresh
 * the list. A toast appears only when the model reports failure.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.SelectRingTomeModel;

/**
 * 门铃铃声选择
 */

public class SelectRingTonePresenter extends BasePanelMorePresenter {
    private SelectRingTomeModel model;
    private IBaseListView mView;
    private Context context;

    public SelectRingTonePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        this.context = context;
        model = new SelectRingTomeModel(context, devId, mHandler);
        setmModel(model);

        updateList();
    }

    private void updateList() {
        // Rebuilds the rows from the model each time, so the list shows whatever the model
        // currently holds.
        mView.updateSettingList(model.getListShowData());
    }

    public void onChecked(String id, boolean settingChecked) {
        mView.showLoading();
        // Loading stays up until a MSG_TOAST or MSG_UPDATE_LIST message hides it.
        model.onChecked(id, settingChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SelectRingTomeModel.MSG_TOAST:
                // obj must be a Boolean. False shows the fail toast, and then the case falls
                // through so that loading is hidden and the list redrawn after success and failure
                // alike.
                boolean isSucess = (boolean) msg.obj;
                if (!isSucess) {
                    ToastUtil.showToast(context, R.string.fail);
                }
            case SelectRingTomeModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                updateList();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter.
        model.onDestroy();
        super.onDestroy();
    }
}
