/*
 * Presents a device's talk-mode settings as a list. The constructor builds a CameraTalkModeModel
 * around the presenter's handler, so the model's results come back as messages to handleMessage.
 * Each user action shows the loading indicator and is forwarded to the model's onOperate, tagged
 * as a click, switch or check. Replies either end loading with a success or failure toast, or
 * rebuild the list from getListShowData. A duplex value that arrives with MSG_FUN_TALK_UPDATE is
 * written into the model before the redraw, so the redrawn list shows it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncTalkModeChoose;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraTalkModePresenter extends BasePresenter {
    private IBaseListView mView;
    private ICameraTalkModeModel mModel;
    private Context mContext;


    public CameraTalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraTalkModeModel(context, mHandler, devId);
        // The list is drawn once here from the model's current data, before any message has
        // arrived.
        mView.updateSettingList(mModel.getListShowData());
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 3001 and 3002 only end loading and toast failure or success; they do not
            // redraw the list.
            case 3001:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 3002:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case CameraTalkModeModel.MSG_UPDATE_LIST_TALK:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case FuncTalkModeChoose.MSG_FUN_TALK_UPDATE:
                mView.hideLoading();
                // The cast requires msg.obj to be an Integer; the model is updated first so that
                // getListShowData below already reflects the new duplex value.
                mModel.updateDuplex((Integer) msg.obj);
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);

    }

    public void onClick(String id) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
        // Unlike click and switch, a check also hands the presenter's handler to the view's
        // delayToFinish.
        mView.delayToFinish(mHandler);
    }


    /**
     * The model is cast to BaseModel so its own cleanup runs before the base presenter is torn
     * down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
