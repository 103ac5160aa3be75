/*
 * Shows the IoT card dialogs, toasts and error tips that the presenter asks for, and routes the
 * user's button choices back to that presenter. The recharge tip offers a purchase path only when
 * the card is not shared; shared users get just one button. The certification tip either opens the
 * given URL or leaves through backToHome. Every dialog and string comes from the single context
 * passed in.
 */
package com.tuya.smart.sim.view;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sim.R;
import com.tuya.smart.sim.api.util.IotCardStatUtils;
import com.tuya.smart.sim.contract.IotCardContract;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class IotCardDataViewImpl implements IotCardContract.IIotCardDataView {

    private final Context mContext;
    private final IotCardContract.IIotCardPresenter mPresenter;

    /**
     * Both references are held for the view's lifetime, because the listeners below call the
     * presenter well after construction.
     */
    public IotCardDataViewImpl(Context mContext, IotCardContract.IIotCardPresenter mPresenter) {
        this.mContext = mContext;
        this.mPresenter = mPresenter;
    }

    @Override
    public void showRechargeTip(String devId, boolean isShared) {
        // Shared devices get only a "later" button: the cancel text is empty and neither handler
        // does anything beyond returning true, so this branch has no recharge path.
        if (isShared) {

            FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(mContext,
                    mContext.getString(R.string.ty_iot_card_data_reminder),
                    mContext.getString(R.string.ty_iot_card_data_shared_exhausted_tip),
                    mContext.getString(R.string.ty_later),
                    "",
                    false,
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(mContext,
                    mContext.getString(R.string.ty_iot_card_data_reminder),
                    mContext.getString(R.string.ty_iot_card_data_exhausted_tip),
                    mContext.getString(R.string.ty_iot_card_data_recharge),
                    mContext.getString(R.string.ty_later),
                    false,
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // The stat upload, tagged "2" with the product id, runs only when the
                            // presenter knows the device, but the URL request below runs either
                            // way.
                            if (mPresenter.getDeviceInfo(devId) != null){
                                IotCardStatUtils.uploadRechargeEntranceSource("2", mPresenter.getDeviceInfo(devId).getProductId());
                            }
                            mPresenter.requestValueAddedUrl(devId);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }

    @Override
    public void showCertificationTip(String url) {
        // This dialog has no title; its message asks for certification and offers a go button and
        // an exit-panel button.
        FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(mContext,
                "",
                mContext.getString(R.string.ty_iot_card_auth_tip),
                mContext.getString(R.string.ty_iot_card_go_auth),
                mContext.getString(R.string.ty_exit_panel),
                false,
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // With an empty or null url, the confirm button triggers no navigation.
                        if (!TextUtils.isEmpty(url)) {
                            mPresenter.gotoCertification(url);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // Declining certification does not keep the user in the panel; it asks the
                        // presenter to go home.
                        mPresenter.backToHome();
                        return true;
                    }
                });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(mContext, msg);
    }

    @Override
    public void showErrorTip(String errorCode, String errorMsg) {
        // Passes the code and message unchanged to NetworkErrorHandler.
        NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMsg);
    }
}
