/*
 * Drives the choice of video layout for a device. Message 17020 carries an integer picked by the
 * user. It is mapped to a VideoLayoutMode, remembered in currentMode and sent to the model.
 * Message 17021 carries the model's Result, whose string value is compared with currentMode's dp
 * value to detect that the device did not take the requested layout. Either way, the list is then
 * redrawn from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraVideoLayoutModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVideoLayoutModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraVideoLayoutPresenter extends BasePanelMorePresenter {
    private Context mContext;
    private IBaseListView mView;
    private ICameraVideoLayoutModel mModel;
    /**
     * Set only in handleVideoLayoutMode and read when the 17021 reply arrives, so it holds the
     * most recently requested layout.
     */
    private VideoLayoutMode currentMode;


    public CameraVideoLayoutPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraVideoLayoutModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17020:
                handleVideoLayoutMode(msg);
                break;
            case 17021:
                Result result = (Result) msg.obj;
                // A null Result or a null result.obj skips the comparison and goes straight to the
                // redraw, with no error dialog.
                if (result != null) {
                    if (result.obj != null) {
                        String dpValue = (String) result.obj;
                        // Example: if FULL was requested and the reply carries a string other than
                        // FULL's dp value, the error dialog is shown.
                        if (!(currentMode.getDpValue().equals(dpValue))) {
                            showOperaErrorTip();
                        }
                    }
                }
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void showOperaErrorTip() {


        // The dialog is built from the op-failed and device-busy strings and shown at once.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getResources().getString(R.string.ipc_errmsg_op_failed), mContext.getResources().getString(R.string.ipc_errmsg_dev_busy)).show();
    }

    private void handleVideoLayoutMode(Message msg) {
        // The cast requires msg.obj to be an Integer.
        int modeInt = (int) msg.obj;
        VideoLayoutMode mode = null;
        // Only 0, 1 and 2 map to ALL, FULL and ZOOM; any other value leaves mode null, so no
        // loading is shown and nothing is sent.
        switch (modeInt) {
            case 0:
                mode = VideoLayoutMode.ALL;
                break;
            case 1:
                mode = VideoLayoutMode.FULL;
                break;
            case 2:
                mode = VideoLayoutMode.ZOOM;
                break;
            default:
                break;
        }
        if (mode != null) {
            mView.showLoading();
            currentMode = mode;
            mModel.chooseVideoLayoutMode(mode);
        }
    }


    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }


    /**
     * Only the base class cleanup runs here; this class does not call the model's onDestroy
     * itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
