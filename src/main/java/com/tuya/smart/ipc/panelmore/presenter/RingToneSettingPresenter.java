/*
 * Shows a device's ring-tone settings. The model is created with the handler and registered with
 * the base class. It posts MSG_SELECT_RINGTONE to open SelectRingToneActivity for this device,
 * MSG_TOAST with a boolean result, and MSG_UPDATE_LIST. resetDpValue shows loading and asks the
 * model to write a value. The list is drawn only through updateList, which runs either when the
 * caller invokes it or after those last two messages.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.SelectRingToneActivity;
import com.tuya.smart.ipc.panelmore.model.RingToneSettingModel;

public class RingToneSettingPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    /**
     * Held as the concrete class, so onDestroy can call its cleanup without a cast.
     */
    private RingToneSettingModel model;
    /**
     * Kept only to build the ring-tone selection intent in handleMessage.
     */
    private String mDevId;
    private Context context;

    public RingToneSettingPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mDevId = devId;
        this.context = context;
        model = new RingToneSettingModel(context, devId, mHandler);
        setmModel(model);
    }

    public void updateList() {
        mView.updateSettingList(model.getListShowData());
    }

    public void resetDpValue(String id, Object dpValue) {
        mView.showLoading();
        model.resetDpValue(id, dpValue);
    }

    /**
     * Clicks show no loading; the model answers with a message, such as the one that opens the
     * ring-tone picker.
     */
    public void onClick(String id) {
        model.onClick(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RingToneSettingModel.MSG_SELECT_RINGTONE:
                mView.gotoActivity(SelectRingToneActivity.gotoSelectRingToneActivityIntent(mDevId, context));
                break;
            case RingToneSettingModel.MSG_TOAST:
                // The cast requires a Boolean; only false shows the failure toast, and success is
                // silent.
                boolean isSuccess = (boolean) msg.obj;
                if (!isSuccess) {
                    ToastUtil.showToast(context, R.string.fail);
                }
                // falls through to refresh the list
            case RingToneSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                updateList();
                break;
            default:
                break;
        }
        // Every code, handled or not, also reaches the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
