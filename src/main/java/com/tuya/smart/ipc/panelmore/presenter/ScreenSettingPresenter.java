/*
 * Presents the video resolution settings as a list. The model builds the rows and the view shows
 * them. A change shows loading and goes to the model, which reports back through mHandler;
 * handleMessage then hides loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ScreenSettingModel;
import com.tuya.smart.utils.ToastUtil;

/**
 * 视频分辨率
 */

public class ScreenSettingPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ScreenSettingModel model;
    private Context context;

    public ScreenSettingPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        mView = view;
        model = new ScreenSettingModel(context, devId, mHandler);
        setmModel(model);
        mView.updateSettingList(model.getListShowData());
    }

    public void resetDpValue(String id, Object o) {
        // Loading stays visible until a MSG_TOAST or MSG_UPDATE_LIST message arrives.
        mView.showLoading();
        model.resetDpValue(id, o);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenSettingModel.MSG_TOAST:
                // obj must be a Boolean. A failure toast is shown only for false, and either way
                // the case falls through to hide loading and redraw the list from the model.
                boolean isSucess = (boolean) msg.obj;
                if (!isSucess) {
                    ToastUtil.shortToast(context, R.string.fail);
                }
            case ScreenSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                mView.updateSettingList(model.getListShowData());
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
