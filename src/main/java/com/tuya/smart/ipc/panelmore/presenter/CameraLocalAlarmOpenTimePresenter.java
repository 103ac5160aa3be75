/*
 * Presenter for the local alarm time window. On creation it shows the all-day panel when the model
 * supports both dp114 and dp135, and fills the start and end pickers from the model's stored
 * "start|end" string. Saving parses both times as HH:mm and stores "start|end" only when
 * DateUtils.compareDaies returns false; otherwise it shows the error dialog. The model is never
 * passed to setmModel, so only this class's onDestroy reaches it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraLocalAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Date;

public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {

    private ILocalAlarmOpenTimeView mView;
    private ICameraAlarmOpenTimeModel mModel;

    private Context mContext;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraLocalAlarmOpenTimeModel(context, devId, mHandler);
        panelShow();
        getMotionMonitorTimePieceValue();
    }

    /**
     * Example: a stored "08:00|" splits with limit -1 into ["08:00", ""], so the empty end becomes
     * "00:00". An empty or null value gives {"00:00", "00:00"}.
     */
    private void getMotionMonitorTimePieceValue(){
        if (mModel != null) {
            String alarmTime = mModel.getMotionMonitorTimePieceValue();

            if (!TextUtils.isEmpty(alarmTime)) {
                // keep a trailing empty end time so it can be defaulted below
                String[] times = alarmTime.split("\\|", -1);

                if (TextUtils.isEmpty(times[0])) {
                    times[0] = "00:00";
                }

                if (TextUtils.isEmpty(times[1])) {
                    times[1] = "00:00";
                }

                mView.setMitionTimePiece(times);
            } else {
                String[] times = {"00:00", "00:00"};
                mView.setMitionTimePiece(times);
            }
        }
    }

    /**
     * The view is only touched when both capabilities are present. This also runs again on each
     * list-update message, so the switch state follows model changes.
     */
    public void panelShow() {
        if (mModel != null && mModel.isSupportDp114() && mModel.isSupportDp135()) {
            mView.showAllPanelView(mModel.isMotionAllTimeOpen());
        }
    }

    public void setMotionAlarmModelAll(boolean isAll) {
        if (mModel != null) {
            mModel.setMotionAlarmModelAll(isAll);
        }
    }

    /**
     * Both strings are parsed with the same HH:mm pattern before comparing. When compareDaies
     * returns true nothing is sent and the error dialog is shown instead.
     */
    public void setMotionMonitorTimePiece(String startTime, String endTime) {
        if (mModel != null) {
            Date dateStart = DateUtils.parse(startTime, "HH:mm");
            Date dateEnd = DateUtils.parse(endTime, "HH:mm");

            boolean isAfter = DateUtils.compareDaies(dateStart, dateEnd);

            if (!isAfter) {
                mModel.setMotionMonitorTimePieceValue(startTime + "|" + endTime);
            } else {
                mView.showErrorDialog();
            }


        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case ICameraSettingModel.MSG_UPDATE_LIST:
                panelShow();
                break;
            // Only a success reply closes the screen; a failure keeps it open and shows a toast,
            // so the user can change the times and save again.
            case CameraLocalAlarmOpenTimeModel.MSG_SET_TIME_PIECE_SUC:
                mView.finishActivity();
                break;
            case CameraLocalAlarmOpenTimeModel.MSG_SET_TIME_PIECE_FAIL:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
