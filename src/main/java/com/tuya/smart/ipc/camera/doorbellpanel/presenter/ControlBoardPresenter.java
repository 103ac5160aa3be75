/*
 * Links a doorbell camera's control board to camera actions. Taps reach the model through
 * onFuncClick, and messages on the presenter's handler are dispatched in handleMessage to talk,
 * record, snapshot, playback, photo and monitor actions or to UI refreshes. Talk, record and
 * snapshot check permissions first. They then send start or stop events through CameraEventSender,
 * keyed by the model's device id and this presenter's identity hash. The model is built with the
 * presenter's handler, so its results come back through handleMessage. onDestroy clears the model
 * reference, so methods that use the model must not run afterwards.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlBoardPresenter extends BasePresenter {
    private static final String TAG = "CameraPanelPresenter";

    private IControlBoardView mView;
    private IControlBoardModel mModel;
    private IDoorBellCameraView mCameraView;
    private Context mContext;

    public ControlBoardPresenter(Context context, IControlBoardView cameraBorderView, IDoorBellCameraView cameraPanelView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = cameraBorderView;
        // mHandler comes from BasePresenter. Handing it to the model is how the model's events
        // reach handleMessage below.
        this.mModel = new ControlBoardModel(context, mHandler, devId);
        this.mCameraView = cameraPanelView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        mModel = null;
        super.onDestroy();
    }

    public void onFuncClick(String id) {
        mModel.onFuncClick(id);
    }

    public void handleRecordClick(Message msg) {
        // The storage permission is requested with code 10 and a rationale string, and nothing
        // happens unless the call returns true.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10,
                R.string.pps_open_storage)) {
            // The loading indicator is shown before either branch. handleMessage hides it when one
            // of messages 2019 to 2023 arrives.
            mCameraView.showLoading();
            // This is a toggle. A recording in progress is stopped at once, without a second
            // permission check. Starting a recording rechecks storage and shows a toast if it is
            // missing.
            if (mModel.isRecording()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION,
                        CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
            } else {
                if (PermissionChecker.hasStoragePermission()) {
                    // The start event is sent inside subscribe, which runs on RxJava's single
                    // scheduler rather than on the calling thread.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) {
                            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION,
                                    CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(ControlBoardPresenter.this));
                        }
                    }).throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.single())
                            .subscribe();
                } else {
                    ToastUtil.shortToast(mContext, R.string.pps_not_storage);
                }
            }
        }
    }

    public void handleSnapClick(Message msg) {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10,
                R.string.pps_open_storage)) {
            if (PermissionChecker.hasStoragePermission()) {
                // msg.obj must be a String or null, because it is cast and passed with the
                // snapshot start event. Any other type throws ClassCastException.
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION,
                        CameraNotifyModel.SUB_ACTION.START, (String) msg.obj, System.identityHashCode(this));
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    public void handleTalkBack(Message msg) {
        // This follows the same shape as recording, but for RECORD_AUDIO with request code 11. An
        // active talk is stopped, and a new one starts only if hasRecordPermission passes.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11,
                R.string.pps_open_recording)) {
            if (mModel.isTalking()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION,
                        CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
            } else {
                if (PermissionChecker.hasRecordPermission()) {
                    CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION,
                            CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
                } else {
                    ToastUtil.shortToast(mContext, R.string.pps_not_recording);
                }
            }
        }
    }

    private void updateLiveUIStatus(Message msg) {
        mView.updateUIStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 2019 to 2023 first hide the loading indicator from handleRecordClick, then
        // share the UI refresh done for 2033 and 2041.
        switch (msg.what) {
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                mCameraView.hideLoading();
                // falls through to refresh the UI state
            case 2033:
            case 2041:
                updateLiveUIStatus(msg);
                break;
            // The 912xx values trigger user actions. Talk, record and snapshot receive the whole
            // message.
            case 91293:
                handleTalkBack(msg);
                break;
            case 91294:
                handleRecordClick(msg);
                break;
            case 91295:
                handleSnapClick(msg);
                break;
            case 91297:
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                break;
            case 91299:
                handlePlaybackClick();
                break;
            case 91300:
                mView.gotoPhotosActivity(mModel.getDevId());
                break;
            default:
                break;
        }
        // Every message, including unknown ones, is reported as handled. BasePresenter's
        // handleMessage is never reached from here.
        return true;
    }

    private void handlePlaybackClick() {
        mCameraView.gotoDoorBellCameraPlaybackActivity();
    }

    /**
     * The model's list is returned as is, with no copy made here.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }

}
