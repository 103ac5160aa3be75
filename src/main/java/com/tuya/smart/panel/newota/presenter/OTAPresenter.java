/*
 * Base presenter for a device firmware-update screen: subclasses supply the model through getModel
 * and react to status changes, which onStatusChanged routes to one of five abstract hooks by
 * status code. Before an upgrade, checkWifiSignal asks the model for the Wi-Fi signal and either
 * calls confirm directly or asks the user through an IOtaUpdateView dialog first. handleMessage
 * covers cancel results and an OTA_QUERY_RSSI message that calls confirm once if countDownLatch
 * still has a count. It also reads and toggles the auto-upgrade switch, and only does so when the
 * model is an OTANormalModel.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.utils.ActivityStackUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Message codes for the cancel outcome; handleMessage expects msg.obj to be a Result for the
     * failure case.
     */
    public static final int OTA_CANCEL_FAILED = 0x12;
    public static final int OTA_CANCEL_SUCCESS = 0x13;
    public static final int OTA_QUERY_RSSI = 100;

    protected OTABaseModel mModel;
    protected IOtaUpdateView iView;
    protected Context mContext;
    protected String mDevId;

    /**
     * Never created in this class; other code sets it, and handleMessage only counts it down while
     * it is non-null with a positive count.
     */
    protected CountDownLatch countDownLatch;

    /**
     * Leaves mModel, iView and mDevId null unless a subclass assigns them, while checkWifiSignal
     * and handleMessage dereference mModel and iView.
     */
    public OTAPresenter(Context context) {
        this.mContext = context;
    }

    public OTAPresenter(Context context, String devId, IOtaUpdateView view) {
        this.mContext = context;
        this.mDevId = devId;
        this.iView = view;
        // Called from the constructor, before any subclass field initializer or constructor body
        // runs, so an override can rely only on its arguments.
        mModel = getModel(context, devId, view);
    }

    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView view);

    public abstract void otaStart(int otaType, String devId, Object object);

    public abstract void otaProgress(int otaType, String devId, Object object);

    public abstract void otaSuccess(int otaType, String devId, Object object);

    public abstract void otaFailed(int otaType, String devId, Object object);

    public abstract void otaWaitWaking(int otaType, String devId, Object object);

    @Override
    public void onStatusChanged(int otaStatus, int otaType, String devId, Object obj) {

        // Codes 0, 1, 3, 2 and 5 map to start, progress, success, failure and wait-for-waking; any
        // other code is ignored.
        switch (otaStatus) {
            case 0:
                otaStart(otaType, devId, obj);
                break;
            case 1:
                otaProgress(otaType, devId, obj);
                break;
            case 3:
                otaSuccess(otaType, devId, obj);
                break;
            case 2:
                otaFailed(otaType, devId, obj);
                break;
            case 5:
                otaWaitWaking(otaType, devId, obj);
                break;
            default:
                break;
        }

    }

    public String getFileSizeMB(long fileSize) {
        String str = "0";
        // Uses binary units with two decimals, rounded half up: 512 gives "512B", 1536 gives 1536
        // / 1024 = 1.5, shown as "1.50KB", and 1048576 gives "1.00MB".
        if (fileSize >= 0 && fileSize < 1024) {
            str = fileSize + "B";
        } else if (fileSize >= 1024 && fileSize < (1024 * 1024)) {
            double temp = (double) fileSize / 1024;
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            str = df.format(temp) + "KB";
        } else {
            double temp = (double) fileSize / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            str = df.format(temp) + "MB";
        }
        return str;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case OTA_CANCEL_FAILED:
                //ota 取消失败
                Result result = (Result) msg.obj;
                // Shows the error text from the Result with only a confirm button label; nothing
                // is retried here.
                iView.showDialog("", result.error, "", mContext.getString(R.string.Confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return false;
                    }
                });
                break;
            case OTA_CANCEL_SUCCESS:
                //ota 取消成功
                iView.refreshPage();
                break;
            case OTA_QUERY_RSSI: //没有收到RSSI，不检查，进行下一步
                L.d(TAG, "OTA_QUERY_RSSI");
                // The count check makes this branch run only while the latch is open; after
                // countDown takes a one-count latch to zero, later messages of this kind skip it.
                if (null != countDownLatch && countDownLatch.getCount() > 0) {
                    L.d(TAG, "not received signal");
                    countDownLatch.countDown();
                    iView.hideLoadingView();
                    // The upgrade proceeds without a signal result, exactly as on a strong signal.
                    confirm();
                }
                break;
        }
        // Every message, handled or not, is also passed on to the base class, whose result is
        // returned.
        return super.handleMessage(msg);
    }

    /**
     * Empty hook that every path leading into the upgrade ends in; subclasses put the actual start
     * here.
     */
    public void confirm() {

    }

    /**
     * 子类重写该方法，根据业务逻辑进行前置检查
     *
     * @return true 检查通过，进入升级流程；false 进行说明弹窗
     */
    public boolean moduleCheckSupport() {
        return true;
    }

    public void checkWifiSignal() {

        mModel.queryWifiSignal(new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null result is treated as no information and falls through to confirm without
                // asking the user.
                if (result != null) {
                    // A false result, or moduleCheckSupport returning false, both lead to the
                    // weak-signal dialog.
                    if (result && moduleCheckSupport()) {
                        //信号强
                        iView.hideLoadingView();
                        confirm();
                    } else {
                        //信号弱，提示是否继续升级
                        iView.showDialog(null
                                , mContext.getString(R.string.ota_wifi_signal_weak_tips)
                                , mContext.getString(R.string.ota_I_know)
                                , mContext.getString(R.string.ota_still_update),
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object obj) {
                                        //继续升级
                                        iView.hideLoadingView();
                                        confirm();
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object obj) {
                                        //我知道了
                                        iView.hideLoadingView();
                                        iView.showOperationButton();
                                        // Restores the upgrade button so the user can start the
                                        // check again later.
                                        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                                        return true;
                                    }
                                });
                    }
                } else {
                    iView.hideLoadingView();
                    confirm();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On a query error the user gets the button back and the error text, and confirm
                // is not called.
                iView.hideLoadingView();
                iView.showOperationButton();
                iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                iView.showDialog("", errorMessage, "",
                        mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object obj) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object obj) {
                                return true;
                            }
                        });
            }
        });

    }


    /**
     * 支持自动升级才能查询
     */
    public void checkForAutoUpgradeSwitchState() {
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).getAutoUpgradeState(new ITuyaDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer autoUpgradeSwitch) {
                    // Only the value 1 counts as on; any other value shows the switch off.
                    iView.showAutoUpgradeStateAfterChange(autoUpgradeSwitch == 1);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // On error the switch is shown off in addition to the error tip.
                    iView.showAutoUpgradeStateAfterChange(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });
        }
    }

    public void modifyAutoUpgradeSwitchState(final boolean open) {
        // The loading view appears before the model type is checked and is hidden only in the
        // callbacks below.
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));
        int value = open ? 1 : 0;
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).switchAutoUpgradeState(value, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Shows the switch back in its previous position, since the change did not
                    // take effect.
                    iView.showAutoUpgradeStateAfterChange(!open);
                    ProgressUtils.hideLoadingViewInPage();
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    ProgressUtils.hideLoadingViewInPage();
                }
            });
        }
    }


    public boolean isForeground(Context context, String className) {
        if (ActivityStackUtil.getForeActivity() != null) {
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the latch makes a late OTA_QUERY_RSSI message skip the confirm branch after the
        // screen is destroyed.
        countDownLatch = null;

    }
}
