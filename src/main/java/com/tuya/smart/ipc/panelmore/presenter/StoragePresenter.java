/*
 * Drives the storage card settings screen: list operations, card status checks, unmount and
 * format. User actions show loading and call the model, which is given mHandler, and handleMessage
 * turns the messages it receives into toasts, dialogs and list refreshes. Formatting is a polling
 * loop. A progress dialog opens, the format percent is requested through self-sent delayed
 * messages, and the loop ends in a storage refresh after success or in a fail message.
 * mProgressView and queryFailTime are the state shared across these steps, and a null dialog stops
 * the loop.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.ipc.panelmore.view.ProgressTitleView;
import com.tuya.smart.utils.ToastUtil;

/**
 * 存储卡
 */

public class StoragePresenter extends BasePanelMorePresenter {

    private final static String TAG = "StoragePresenter";

    protected IStorageCardView mView;

    protected Context mContext;
    protected IStorageCardModel mModel;

    /**
     * Non-null only while a format is in progress; every way the format ends destroys the dialog
     * and clears this field.
     */
    private ProgressTitleView mProgressView;
    private final static int MESSAGE_DELAY_SHORT = 1000;
    private final static int MESSAGE_DELAY_LONG = 2000;
    /**
     * Self-sent message codes: one triggers the next percent query, the other the storage query
     * after a format. Both come back through handleMessage.
     */
    private final static int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private final static int MSG_REQUEST_SD_STORGE = 1026;
    /**
     * Passed as the second argument to showProgress with each percent update.
     */
    private final static int TIME_SPACE = 150;
    private static final int FULL_PERCENT = 100;
    private static final int QUERY_FAIL_COUNT = 60;
    /**
     * Counts failed percent queries in a row. With a 2 second retry, 60 failures take about 120
     * seconds before the format is declared failed.
     */
    private int queryFailTime;


    /**
     * Called from the constructor. The model is handed mHandler, and the list is drawn at once
     * from the model's current data.
     */
    protected void initData(Context context, IBaseListView iBaseListView, String devId) {
        mContext = context;
        mView = (IStorageCardView) iBaseListView;
        mModel = new StorageCardModel(context, mHandler, devId);
        setmModel(mModel);

        mView.updateSettingList(mModel.getListShowData());
    }

    public StoragePresenter(Context context, IBaseListView iBaseListView, String devId) {
        super(context);
        initData(context, iBaseListView, devId);
    }

    public void onClick(String id) {
        // Each of the three operations shows loading first; it stays up until a case in
        // handleMessage hides it.
        mView.showLoading();
        mModel.onOperateClick(id);
    }

    public void onSwitch(String id, boolean isOpened) {
        mView.showLoading();
        mModel.onOperateSwitch(id, isOpened);
    }

    public void onChecked(String id, boolean isOpened) {
        mView.showLoading();
        mModel.onOperateCheck(id, isOpened);
    }

    /**
     * 更新Format 进度
     *
     * @param msg msg
     */
    private void updateSDFormatCallback(Message msg) {
        // arg1 0 means obj holds the format percent as text. Any other arg1 is a failed query: it is
        // asked again after 2 seconds, and 60 failures in a row end the format as failed, as a
        // percent out of range does.
        if (msg.arg1 == 0) {
            queryFailTime = 0;
            String resultString = String.valueOf(msg.obj);
            int percent = Integer.parseInt(resultString);
            // With no dialog open, the percent is read but nothing is shown or scheduled, which
            // ends the loop.
            if (null != mProgressView) {
                // Example: obj "40" draws 40 and polls again after one second, "100" finishes the
                // format, and "120" or "-1" ends it as failed.
                if (percent >= 0 && percent < FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else if (percent == FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                    ToastUtil.shortToast(mContext, R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    // After a successful format, the storage figures are requested again after one
                    // second.
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, MESSAGE_DELAY_SHORT);
                } else {
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessage(StorageCardModel.MSG_FORMAT_FAIL);
                }
            }
        } else if (null != mProgressView) {
            // Pre-increment: the first failure makes the count 1, so the 60th failure in a row
            // takes the else branch.
            if (++queryFailTime < QUERY_FAIL_COUNT) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
            } else {
                queryFailTime = 0;
                mProgressView.onDestroy();
                mProgressView = null;
                mHandler.sendEmptyMessage(StorageCardModel.MSG_FORMAT_FAIL);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case StorageCardModel.MSG_MOTION_MONITOR_RECORD_SUCC:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case StorageCardModel.MSG_MOTION_MONITOR_RECORD_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case StorageCardModel.MSG_UMOUNT_SUCC:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case StorageCardModel.MSG_UMOUNT_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case StorageCardModel.MSG_FORMAT_SUCC:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case StorageCardModel.MSG_FORMAT_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case StorageCardModel.MSG_SDCARD_IS_NONE:
                mView.showSDCardNoneDialog();
                break;
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case StorageCardModel.MSG_OPERATE_SUCC:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case StorageCardModel.MSG_OPERATE_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 2061:
                // Card status replies go to handleSDStatus, which maps an error code to a dialog.
                handleSDStatus(msg);
                break;
            case 2063:
                mView.hideLoading();
                // arg1 1 closes any open progress dialog and toasts obj's text. Any other arg1
                // starts polling in one second without opening a dialog here.
                if (msg.arg1 == 1) {
                    if (null != mProgressView) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }

                break;
            case 2064:
                mView.hideLoading();
                // Asks the user to confirm before a format is started.
                mView.confirmSDCardFormatDialog();
                break;
            case 2059:
                // Unlike 2063, a non-1 arg1 here opens the progress dialog itself before polling,
                // since polling only continues while mProgressView is set.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                } else {
                    showFormatSdCard();
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }

                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                // Fired by the delayed self-sent messages; each one asks the model for the current
                // format percent.
                mModel.requestSDFormatPercent();
                break;
            case MSG_REQUEST_SD_STORGE:
                mModel.requestSDStorage();
                break;
            case 2060:
                handleSDcardStatus(msg);
                break;
            case StorageCardModel.MSG_SDCARD_UMOUNT:
                // Loading is hidden again by the unmount success or fail case.
                mView.showLoading();
                mModel.requestSDCardUMount();
                break;
        }
        return super.handleMessage(msg);
    }

    public void requestIsExistSDcard() {
        // Loading stays up until a status case hides it.
        mView.showLoading();
        mModel.isExistSDCard();
    }

    public void requestSDStorage() {
        mModel.requestSDStorage();
    }

    public void formatSDcard() {
        // The dialog is opened before the format request, so it already exists when percent
        // updates arrive.
        showFormatSdCard();
        mModel.formatSDCard();
    }

    private void showFormatSdCard() {
        mProgressView = new ProgressTitleView(mContext);
        // The user can't dismiss the dialog, so it closes only through onDestroy in the format
        // handling. The background bar uses the bar colour with a 0x33 alpha prefix.
        mProgressView.setDialogCannotCancel();
        mProgressView.setTipVisible(true);
        mProgressView.showTip(mContext.getString(R.string.ty_keep_power_working));
        mProgressView.setBarColor(Color.parseColor("#7ED321"));
        mProgressView.setBgBarColor(Color.parseColor("#337ED321"));
        mProgressView.showDialog();
    }


    /**
     * 处理SD卡状态回调MSG
     *
     * @param msg msg
     */
    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        // arg1 0 with a null obj and arg1 1 both show the timeout dialog; any other arg1 only
        // hides loading.
        switch (msg.arg1) {
            case 0:
                L.d(TAG, msg.obj + " ------------------------------------");
                if (msg.obj == null) {
                    mView.showTimeOutDialog();
                    return;
                }
                // obj must be an Integer here. Codes 2 to 5 each open their own dialog, and any
                // other code closes the no-card dialog.
                int errorCode = (int) msg.obj;
                if (errorCode == DISPLAY_WRONG_CODE) {
                    mView.showSDCardErrorDialog();
                } else if (errorCode == DISPLAY_INSUFFICIENT_CODE) {
                    mView.showSDCardMerroylessDialog();
                } else if (errorCode == FORMAT_CODE) {
                    mView.showSDCardFormat();
                } else if (errorCode == NO_SD_CODE) {
                    mView.showSDCardNoneDialog();
                } else {
                    mView.dismissSDCardNoneDialog();
                }
                break;
            case 1:
                mView.showTimeOutDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Error codes compared against the value in a card status reply.
     */
    private final static int FORMAT_CODE = 4;
    private final static int DISPLAY_INSUFFICIENT_CODE = 3;
    private final static int DISPLAY_WRONG_CODE = 2;
    private final static int NO_SD_CODE = 5;

    private void handleSDcardStatus(Message msg) {
        // obj is read as a bean only when arg1 is 0.
        CameraSDInfoBean bean = msg.arg1 == 0 ? (CameraSDInfoBean) msg.obj : null;
        // A total space of "0" as a string is treated as no card present. A failed query (arg1 1,
        // its error text in obj) or no bean refreshes the list as the camera last reported it.
        if (bean != null && "0".equals(bean.getTotalSpace())) {
            mHandler.sendEmptyMessage(StorageCardModel.MSG_SDCARD_IS_NONE);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
