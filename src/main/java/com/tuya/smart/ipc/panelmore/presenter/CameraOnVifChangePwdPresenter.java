/*
 * Presenter for changing a camera's ONVIF password. changePwd shows loading, reads the current and
 * new passwords from the view and gives them to the model in a map. The model answers through the
 * handler. Message 1 hides loading and reports success to the view. Message 2 hides loading and
 * shows a dialog whose text is chosen from an int error code in msg.obj.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifChangePwdModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifChangePwdModel;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;

public class CameraOnVifChangePwdPresenter extends BasePanelMorePresenter {
    Context context;
    ICameraOnvifChangePwdView mView;
    ICameraOnvifChangePwdModel mModel;

    public CameraOnVifChangePwdPresenter(Context context, ICameraOnvifChangePwdView mView, String uid) {
        super(context);
        this.context = context;
        this.mView = mView;
        mModel = new CameraOnvifChangePwdModel(context, uid, mHandler);
        setmModel(mModel);
    }

    public void changePwd() {
        mView.showLoading();
        String currentPwd = mView.getCurrentPwd();
        String newPwd = mView.getNewPwd();
        // The model receives this map as is, so the key names oldpwd and newpwd form the contract
        // with it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("oldpwd", currentPwd);
        map.put("newpwd", newPwd);
        mModel.changePwd(map);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                mView.changeSucc();
                break;
            case 2:
                mView.hideLoading();
                // For message 2, msg.obj must be an Integer error code.
                int error = (int) msg.obj;
                // Code 1 picks the wrong-password text and code 2 the illegal-password text. Any
                // other code leaves the message empty.
                String msgStr = "";
                if (error == 1) {
                    msgStr = context.getString(R.string.ipc_errmsg_onvif_wrong_pwd);
                } else if (error == 2) {
                    msgStr = context.getString(R.string.ipc_errmsg_onvif_illegal_pwd);
                }
                // The dialog has an empty title and an empty confirm callback, so confirming
                // starts no further action here.
                FamilyDialogUtils.showConfirmAndCancelDialog(context, "", msgStr, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
                break;
        }
        return super.handleMessage(msg);
    }


}
