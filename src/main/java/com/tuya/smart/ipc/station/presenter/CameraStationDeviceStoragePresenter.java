/*
 * Drives the storage screen for a camera station's storage device: it checks whether storage
 * exists, loads its usage, formats it and unmounts it. Public methods start a request on the
 * model, which is built with mHandler, and each reply comes back as a message to handleMessage.
 * That method routes each message code to a handler that updates the view. A format runs as a
 * loop: formatSDcard shows a progress dialog, then a reply schedules percent polls until the
 * percent reaches 100, the device reports failure or queryTime reaches its cap. queryTime and
 * mProgressView are the state shared across that loop.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;

public class CameraStationDeviceStoragePresenter extends BasePresenter {
    /**
     * Delay before the next percent poll when the last percent reply was not a success.
     */
    private static final int MESSAGE_DELAY_LONG = 5000;
    /**
     * Delay between percent polls while the format is running normally.
     */
    private static final int MESSAGE_DELAY_SHORT = 3000;
    /**
     * Internal message codes this presenter posts to its own handler, one to poll the format
     * percent and one to reload storage values.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MSG_REQUEST_SD_STORGE = 1026;
    private static final int FULL_PERCENT = 100;
    private static final int TIME_SPACE = 150;
    private static final int ERROR_EXCEPTION_CODE = 2;
    private static final int ERROR_INSUFFICIENT_CODE = 3;
    private static final int ERROR_FORMATTING_CODE = 4;
    private static final int ERROR_NO_SD_CODE = 5;
    /**
     * Cap on percent polls for one format; at about 3 s per poll that is roughly three minutes
     * before the format is reported as failed.
     */
    private static final int QUERY_TIME_OUT_COUNT = 60;

    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel model;
    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageView mView;

    /**
     * Format progress dialog; it is non-null only between formatSDcard and the end of the format
     * loop, and several handlers use null as meaning no format is in progress.
     */
    private ProgressView mProgressView;

    private Context context;
    private int storageType;
    /**
     * Count of percent polls sent since the last reset; formatSDcard, the timeout branch and the
     * success branch set it back to 0.
     */
    private int queryTime;

    public CameraStationDeviceStoragePresenter(Context context, String stationId, CameraStationDeviceStorageContract.ICameraStationDeviceStorageView pcsdsView, int storageType) {
        super(context);
        this.context = context;
        this.mView = pcsdsView;
        this.storageType = storageType;
        // The model gets mHandler, so its replies arrive as messages in handleMessage below.
        model = new CameraStationDeviceStorageModel(context, stationId, mHandler);
    }

    public void isStorageExit() {
        mView.showLoading();
        model.isExistStorage(storageType);
    }

    public void getStorageValues() {
        mView.showLoading();
        model.requestStorage(storageType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9010:
                handleStorageStatus(storageType, msg);
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                // The counter goes up before each poll, so updateFormatCallback sees the total
                // number of polls sent so far.
                queryTime++;
                model.requestFormatPercent(storageType);
                break;
            case MSG_REQUEST_SD_STORGE:
                getStorageValues();
                break;
            case 9011:
                mView.hideLoading();
                // arg1 1 ends the format at once with msg.obj shown as a toast; any other value
                // starts the percent polling 3 s later.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context,(String)msg.obj);
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                } else {
                    // Clearing any pending poll first keeps only one poll chain queued.
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case 9012:
                updateFormatCallback(msg);
                break;
            case 9013:
                handleStorageValues(msg);
                break;
            case 9021:
                handleStorageUninstall(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleStorageUninstall(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(context, R.string.ipc_sdcard_remove);
            mView.finish();
        } else {
            ToastUtil.shortToast(context, R.string.fail);
        }
    }

    private void handleStorageValues(Message msg) {
        mView.hideLoading();
        CameraSDInfoBean bean = (CameraSDInfoBean) msg.obj;
        if (bean == null || "0".equals(bean.getTotalSpace())) {
            mView.showSDCardNoneDialog();
        } else {
            mView.updateStorageView(bean);
        }
    }

    private void updateFormatCallback(Message msg) {
        // The timeout check comes before the percent is read, so the 60th reply is dropped even if
        // it reports progress.
        if (queryTime >= QUERY_TIME_OUT_COUNT) {
            if (mProgressView != null) {
                ToastUtil.shortToast(context, R.string.fail);
                mProgressView.onDestroy();
                mProgressView = null;
            }
            queryTime = 0;
            return;
        }
        if (msg.arg1 == 0) {
            // msg.obj may be an Integer or a String; a non-numeric value makes parseInt throw.
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            // When no progress dialog exists, nothing is rescheduled and polling stops here.
            if (mProgressView != null) {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                }
                // Percents 0 to 99 queue another poll; 100, or any value outside 0 to 99, ends the
                // loop and reloads storage values 1 s later.
                if (percent >= 0 && percent < FULL_PERCENT) {
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else {
                    ToastUtil.shortToast(context, R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, 1000);
                    queryTime = 0;
                }
            }
        } else {
            // A non-zero arg1 keeps polling but waits 5 s instead of 3 s.
            if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
            }
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    private void handleStorageStatus(int type, Message msg) {
        mView.hideLoading();
        // arg1 1 shows the timeout dialog. With arg1 0 an Integer status is handled below. Any
        // other arg1 only hides the loading indicator.
        switch (msg.arg1) {
            case 1:
                mView.showTimeOutDialog();
                break;
            case 0:
                if (msg.obj instanceof Integer) {
                    int status = (int) msg.obj;
                    if (status == ERROR_EXCEPTION_CODE) {
                        mView.showSDCardErrorDialog();
                    } else if (status == ERROR_INSUFFICIENT_CODE) {
                        // Low space still reloads the usage values behind the dialog.
                        mView.showSDCardMerroylessDialog();
                        getStorageValues();
                    } else if (status == ERROR_FORMATTING_CODE) {
                        // While this presenter's own format dialog is on screen, the format prompt
                        // is not shown again.
                        if (mProgressView != null && mProgressView.isShow()) {
                            return;
                        }
                        mView.showSDCardFormat();
                    } else if (status == ERROR_NO_SD_CODE) {
                        mView.showSDCardNoneDialog();
                    } else {
                        mView.dismissSDCardNoneDialog();
                        getStorageValues();
                    }
                } else {
                    mView.showTimeOutDialog();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    public void formatSDcard() {
        mProgressView = new ProgressView(context);
        mProgressView.setDialogCannotCancel();
        mProgressView.showTip(context.getString(R.string.pps_formate_sd));
        mProgressView.showDialog();
        model.format(storageType);
        // queryTime is reset after the format request; the first poll is only scheduled once the
        // format reply arrives as message 9011.
        queryTime = 0;
    }

    public boolean isSupportUmountSDCard() {
        return model.isSupportUmountSDCard();
    }

    public void umountSDCard() {
        model.requestUmountSDCard();
    }

}
