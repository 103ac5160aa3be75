/*
 * Presenter for the camera feature list. It shows the model's settings list and routes clicks and
 * switches to the feature object the model returns for a row id. Handler messages become toasts,
 * new screens, a calibration dialog or list refreshes. Clicks first pass through the feature's
 * beforeOperate interception and only continue, with loading shown, if that callback calls
 * onContinue. Handled codes return true, and unlisted codes go to the base handler.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class CameraFunctionPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ICameraFuncModel mModel;
    private Context mContext;

    public CameraFunctionPresenter(Context context, IBaseListView iBaseListView, String mDevicesId) {
        super(context);
        mContext = context;
        mView = iBaseListView;
        mModel = new CameraFuncModel(context, mHandler, mDevicesId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Ids with no matching feature are ignored. Loading and the operation happen only inside
     * onContinue, so if a feature never calls it, the click has no visible effect.
     */
    public void onClick(final String id) {
        final ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.beforeOperate(new ITuyaCameraSettingInterceptCallback() {
                @Override
                public void onContinue() {
                    mView.showLoading();
                    func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                }
            });
        }
    }

    /**
     * Unlike onClick, switches skip beforeOperate and show no loading; an unknown id is ignored.
     */
    public void onSwitched(String id, boolean isOpen) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message before dispatch, so each case below only adds its
        // own action.
        mView.hideLoading();
        switch (msg.what) {
            case CameraFuncModel.MSG_NOTIFY_OPERATE_FAIL:
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.hideLoading();
                break;
            case CameraFuncModel.MSG_CLICK_TALK_MODE:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mModel.getDevId(), "camera_talk_mode");
                break;
            case CameraFuncModel.MSG_NOTIFY_OPERATE_SUCC:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            // Consumed with no action; returning true keeps it from reaching the base handler.
            case CameraFuncModel.MSG_ON_FPS_CLICK:
                break;
            case CameraFuncModel.MSG_CLICK_ANTI_FLICKER:
                mView.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mModel.getDevId(), mContext));
                break;
            case CameraFuncModel.MSG_CLICK_PICTURE_REVERSAL:
                mView.gotoActivity(CameraReversalActivity.getGotoCameraReversalActivityIntent(mModel.getDevId(), mContext));
                break;
            // Code 2093 asks for confirmation in a dialog before calibration starts.
            case 2093:
                handleBasicCalibrate();
                break;
            case CameraFuncModel.MSG_NOTIFY_DATA_CHANGED:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Confirming starts calibration in the model; cancelling only hides loading.
     */
    private void handleBasicCalibrate(){
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_basic_calibration), mContext.getString(R.string.ipc_basic_calibration_text),
                mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object param) {
                mModel.startCalibrate();
                return true;
            }

            @Override
            public boolean onCancel(Object param) {
                mView.hideLoading();
                return true;
            }
        });
    }


    /**
     * Lets the screen redraw the list from the model outside the message flow.
     */
    public void updateSettingList(){
        mView.updateSettingList(mModel.getListShowData());
    }
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
