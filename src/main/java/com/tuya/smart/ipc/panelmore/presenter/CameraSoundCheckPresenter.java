/*
 * Presenter for a sound-check settings list. Click, switch and check actions each show loading and
 * go to a SoundCheckModel that shares mHandler. The model reports back with its own message
 * constants: a list update, an operation success or an operation failure. Success and failure each
 * show a toast and hide the loading.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ISoundCheckModel mModel;
    /**
     * Needed for the toasts.
     */
    private Context mContext;

    public CameraSoundCheckPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mContext = context;
        this.mView = view;
        mModel=new SoundCheckModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SoundCheckModel.MSG_UPDATE_LIST:
                // A list update does not hide loading; the indicator stays until a success or
                // failure code arrives.
                mView.updateSettingList(mModel.getListShowData());
                break;
            case SoundCheckModel.MSG_OPERATE_SUCC:
                // On success the toast is shown before hiding; on failure the order is reversed,
                // with the same visible result.
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case SoundCheckModel.MSG_OPERATE_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String id) {
        mView.showLoading();
        // CLICK has no on or off state, so false is passed only to fill the parameter.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        // Both switch and check send a boolean; only the operation type tells the model which one
        // it is.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * Releases the model before the base teardown; the cast requires a BaseModel subclass.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
