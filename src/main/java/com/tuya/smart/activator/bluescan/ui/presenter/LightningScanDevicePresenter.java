/*
 * Runs one batched LIGHTNING-mode activation for the view's rows that support LIGHTNING and are
 * still in the add state, then maps the batch callbacks back to rows by uuid and list position.
 * realStartActivate collects those rows and hands them to the view. It then starts a fresh
 * manager, kept in mITyActiveManager so that stopActivate and the cancel paths can stop it. The
 * callbacks and the cancel logic look rows up in a LIGHTNING list rebuilt from the view each time,
 * and they depend on row states the view maintains. Cancelling one row while more than one is in
 * progress first asks the user with a confirm dialog. Confirming stops the entire batch.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.content.Context;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.inter.ITyActiveManager;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum.DEVICE_ADD_STATE;
import static com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum.DEVICE_COMPLETE_STATE;
import static com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum.DEVICE_FAIL_STATE;
import static com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum.DEVICE_PROCESS_STATE;
import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.LIGHTNING;
import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.MULT_MODE;

public class LightningScanDevicePresenter implements ITyDeviceActiveListener {

    private static final String TAG = "LightningScanDevicePresenter";

    private IBlueScanDeviceView mView;

    private static final int ACTIVATE_DEVICE_TIME_OUT = 120;

    /**
     * Null until the first successful realStartActivate, which is why stopActivate checks for
     * null. Each new start replaces the reference.
     */
    private ITyActiveManager mITyActiveManager;

    /**
     * Both messages are resolved once in the constructor. connectError is used for failures;
     * byBleTipMsg is used for MULT_MODE rows that fall back to Bluetooth.
     */
    private String connectError;

    private String byBleTipMsg;

    private Context mContext;

    public LightningScanDevicePresenter(Context context, IBlueScanDeviceView view) {
        this.mView = view;
        this.mContext = context;
        connectError = context.getString(R.string.ty_activator_add_device_failure);
        byBleTipMsg = mContext.getString(R.string.ty_bluetooth_activate_waiting);
    }

    /**
     * Both public entry points run the same batch start.
     */
    public void startActivate() {
        realStartActivate();
    }

    public void startAllActivate() {
        realStartActivate();
    }

    /**
     * Unlike realStartActivate, this list has no state filter. It also includes rows that are
     * complete, failed or still waiting to be added.
     */
    private List<TyDisplayActiveBean> getLightningDeviceList() {
        List<TyDisplayActiveBean> mLightningList = new ArrayList<>();
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            if (itemData.isSupport(LIGHTNING)) {
                mLightningList.add(itemData);
            }
        }
        return mLightningList;
    }

    public void stopActivate() {
        if (null == mITyActiveManager) {
            return;
        }
        mITyActiveManager.stopActive();
    }

    /**
     * Only rows in DEVICE_ADD_STATE are collected, so a repeated call skips rows the view has
     * already moved to another state. If none qualify, the method returns without touching the
     * view or the manager.
     */
    private void realStartActivate() {
        List<TyDisplayActiveBean> mLightningList = new ArrayList<>();
        List<TyActivatorScanDeviceBean> mScanDeviceList = new ArrayList<>();
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            if (itemData.isSupport(LIGHTNING) && itemData.getDeviceState() == DEVICE_ADD_STATE) {
                mLightningList.add(itemData);
                mScanDeviceList.add(itemData.getScanDeviceBean());
            }
        }

        if (mLightningList.isEmpty()) {
            return;
        }

        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
                .setLightningSearchBeans(mScanDeviceList)
                .setActiveModel(LIGHTNING)
                .setListener(this);

        // get(0) has an element here because the empty case returned above.
        L.d(TAG, "lightning device = " + mLightningList.get(0).getDeviceName() + mLightningList.size());

        // The view is told which rows are starting before the manager begins, so the rows are
        // updated before any callback can arrive.
        mView.startDeviceActivate(mLightningList);
        // The previous manager, if any, is not stopped here. Only its reference is replaced.
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(builder);
    }

    /**
     * The position must lie in [0, size of the view's data). Null data or an out-of-range position
     * is ignored.
     */
    public void cancelCurrentDeviceActivate(TyDisplayActiveBean data) {
        if (null == data) {
            return;
        }
        int position = data.getPositionInList();
        if (position >= mView.getAllData().size() ||
                position < 0) {
            return;
        }

        boolean isActivatingDevice = false;
        // A row counts as part of the batch when a LIGHTNING-supporting row has the same list
        // position.
        for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
            if (itemData.getPositionInList() == data.getPositionInList()) {
                isActivatingDevice = true;
                break;
            }
        }

        if (isActivatingDevice) {
            // Counts every LIGHTNING row in the process state, including the row being cancelled.
            int currentActivatingNum = 0;
            for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
                if (itemData.getDeviceState() == DEVICE_PROCESS_STATE) {
                    currentActivatingNum++;
                }
            }
            // The dialog's count excludes the cancelled row. For example, 3 rows in progress give
            // size 2 and the multi-device text; 2 rows give size 1 and the one-device text. The
            // other name shown is the first LIGHTNING row's name, or the second row's name when
            // the first has the cancelled row's name.
            if (currentActivatingNum > 1) {
                showLightningCancelDialog(data.getDeviceName(), getLightningDeviceList().get(0).getDeviceName().equals(data.getDeviceName()) ?
                        getLightningDeviceList().get(1).getDeviceName() : getLightningDeviceList().get(0).getDeviceName(), currentActivatingNum - 1);
            } else {
                // With at most one row in progress, the batch is cancelled without asking.
                cancelLightningAllDevice();
            }
        } else {
            // A row outside the LIGHTNING list also cancels the whole batch.
            cancelLightningAllDevice();
        }

    }

    /**
     * Stops the manager first, then marks every LIGHTNING row that has neither completed nor
     * failed as cancelled. This covers rows in the add state as well as rows in progress.
     */
    private void cancelLightningAllDevice() {
        stopActivate();
        for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
            if (itemData.getDeviceState() != DEVICE_COMPLETE_STATE &&
                    itemData.getDeviceState() != DEVICE_FAIL_STATE) {
                mView.activateCancel(itemData.getPositionInList());
            }
        }
    }

    /**
     * The title formats the cancelled device's name. size is the number of other devices still in
     * progress and selects between the two content texts.
     */
    private void showLightningCancelDialog(String title, String secondDeviceName, int size) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_title), title),
                size >= 2 ? String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_muti_device), secondDeviceName, size) :
                        String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_one_device), secondDeviceName),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        cancelLightningAllDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    /**
     * One error fails the whole batch: every LIGHTNING device still in progress is updated,
     * with MULT_MODE devices told to wait for Bluetooth and the rest marked failed.
     */
    @Override
    public void onActiveError(TyDeviceActiveErrorBean errorBean) {
        // Rows in any state other than in-progress are skipped, so completed, failed and
        // not-yet-added rows keep their state.
        L.d(TAG, "onActiveError: " + errorBean.getErrCode());
        for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
            if (itemData.getDeviceState() != DEVICE_PROCESS_STATE) {
                continue;
            }
            if (itemData.isSupport(MULT_MODE)) {
                mView.activateByMultBle(itemData.getPositionInList(), byBleTipMsg);
            } else {
                mView.activateFailure(itemData.getPositionInList(), connectError);
            }
        }
    }

    /**
     * 配网数量超过限制通知
     */
    @Override
    public void onActiveLimited(TyDeviceActiveLimitBean errorBean) {
        // The failure is recorded with BindDeviceManager before the lookup. Only the first row
        // whose unique id equals the uuid is failed, and the next button is shown for that row.
        L.d(TAG, "onActiveLimited: " + errorBean.getErrorCode());
        BindDeviceManager.getInstance().configDevFailure(errorBean);
        String uuid = errorBean.getUuid();
        for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
            if (itemData.getUniqueId().equals(uuid)) {
                mView.activateFailure(itemData.getPositionInList(), connectError);
                mView.showNextBtn();
                break;
            }
        }
    }

    @Override
    public void onFind(String deviceUuid) {

    }

    @Override
    public void onBind(String deviceUuid) {

    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        L.d(TAG, "onActiveSuccess: ");
        // -1 marks that no LIGHTNING row has the reported uuid. Such a success is ignored and is
        // not passed to BindDeviceManager.
        int currentPostion = -1;
        for (TyDisplayActiveBean itemData : getLightningDeviceList()) {
            if (itemData.getUniqueId().equals(deviceBean.getUuid())) {
                currentPostion = itemData.getPositionInList();
                break;
            }
        }
        if (currentPostion == -1) {
            return;
        }
        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
        mView.activateSuccess(currentPostion);
    }
}
