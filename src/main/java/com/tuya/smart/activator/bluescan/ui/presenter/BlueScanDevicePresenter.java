/*
 * Drives a Bluetooth device-discovery screen: it runs a Bluetooth scan, wraps each found device as
 * a display row for the view, and activates rows one batch at a time through a new activation
 * manager per batch. startActivate and startAllDeviceActivate gather a batch and pass it through
 * hasWifiInfoNew, which may open the Wi-Fi input page and stop; startActivateContinue resumes once
 * that page returns. realStartActivate builds the activation request from the batch's first row.
 * The activation callbacks then mark rows as succeeded, retryable or failed, and most of them call
 * goNextDeviceActivate, which chains to the next activatable row until none is left. The fields
 * needWifiDevice, isShowedWifiInput, isAlreadySkip, isAllActivate and mCurrentActivatingDataList
 * carry state across these steps, and the finish methods close the flow through a failure page, a
 * result page or a step back.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.core.api.TyActivatorBtConfig;
import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.core.api.inter.ITyActiveManager;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.result.api.TyActivatorResultManager;
import com.tuya.smart.activator.scan.constant.ConfigInfoKt;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.constant.ConstKt;
import com.tuya.smart.activator.ui.kit.data.manager.ScanDataManager;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.common.dialog.TYCommonDialog;
import com.syteno.stencil.utils.BaseActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is both the scan callback and the activation listener, so scan results and
 * activation events read and write the same fields below.
 */
public class BlueScanDevicePresenter implements ITyMeshDeviceActiveListener, TyActivatorScanCallback {
    private static final String TAG = "BlueScanDevicePresenter";
    /**
     * 120 * 1000 = 120000; the same value is the scan duration in startBlueScan and the activation
     * timeout in realStartActivate.
     */
    private static final int ACTIVATE_DEVICE_TIME_OUT = 120 * 1000;
    /**
     * Request code given to InputWifiActivity every time this class opens the Wi-Fi input page.
     */
    public static final int REQUESTCODE_WIFI_PWD = 388;

    /**
     * Set when a SIGMESH_SUB batch starts. While it is true, deviceFound drops newly found
     * SIGMESH_SUB devices. Only onFinish clears it, and only when the batch's first row is
     * SIGMESH_SUB.
     */
    private boolean isSigmeshSubDevicesActivatingNow = false;

    private Context mContext;
    private IBlueScanDeviceView mView;

    /**
     * Empty or null means no gateway was set; findActivatingDevice and findFirstActivatableDevice
     * then skip ZIGBEE_SUB rows.
     */
    private String mGatewayId;

    /**
     * Built in setGatewayId and shown on ZIGBEE_SUB errors with code 207026; it stays null until
     * setGatewayId runs.
     */
    private String moreZigbeeGwError;
    /**
     * Mode of the latest batch, written in realStartActivate and read by fillingPointMap for the
     * bt_type point.
     */
    private TyDeviceActiveModeEnum currentActivateMode;

    /**
     * One map shared by every event upload. The constructor adds LinkMode and, when present,
     * category; fillingPointMap overwrites bt_type before each upload.
     */
    private Map<String, Object> fillingPointsMap = new HashMap<>();

    /**
     * True once the Wi-Fi page or the confirm dialog has been offered. deviceFound and
     * hasWifiInfoNew use it so the prompt appears only once, until resetInputWifi clears it.
     */
    private boolean isShowedWifiInput = false;

    /**
     * The single row the Wi-Fi page was opened for. startActivateContinue resumes or cancels that
     * row, and treats null as a signal to resume the add-all flow.
     */
    private TyDisplayActiveBean needWifiDevice;

    /**
     * Manager of the latest batch. It is replaced on every realStartActivate, so stopActivate
     * reaches only the newest one and does nothing before the first batch.
     */
    private ITyActiveManager mITyActiveManager;

    private String wifiError;
    /**
     * Timeout text, used as the default failure message in the activation callbacks and as the
     * fallback in getMultBleErrorMsg.
     */
    private String connectError;
    /**
     * Set when the user skips Wi-Fi input and never cleared in this class. After that, MULT_MODE
     * rows with empty credentials activate over Bluetooth alone.
     */
    private boolean isAlreadySkip = false;
    /**
     * Handle returned by startBlueToothDeviceSearch; stopScan needs it.
     */
    private TyActivatorScanKey scanKey;

    /**
     * Keeps startBlueScan from starting a second concurrent search; stopBlueScan and scanFinish
     * clear it. While it is set, deviceFound also ignores ZIGBEE_SUB devices.
     */
    private boolean isSearch;

    public BlueScanDevicePresenter(Context context, IBlueScanDeviceView view) {
        mContext = context;
        mView = view;
        // Starts empty so callbacks and cancelCurrentDeviceActivate can iterate it before any
        // batch runs.
        mCurrentActivatingDataList = new ArrayList<>();
        fillingPointsMap.put("LinkMode", 7);
        if (ActivatorContext.INSTANCE.getTargetActivatorCategory() != null) {
            fillingPointsMap.put("category", ActivatorContext.INSTANCE.getTargetActivatorCategory().getCategory());
        }
        wifiError = mContext.getString(R.string.ty_activator_add_device_failure_code_3);
        connectError = mContext.getString(R.string.ty_activator_add_device_timeout);
        // realFinishActivity makes the same BindDeviceManager call, so it runs at both ends of the
        // screen's life.
        BindDeviceManager.getInstance().onDestroy();
    }

    /**
     * Does nothing while a search is running; the search reports back to this object's deviceFound
     * and scanFinish.
     */
    public void startBlueScan() {
        if (!isSearch) {
            isSearch = true;
            scanKey = TyActivatorScanDeviceManager.INSTANCE.startBlueToothDeviceSearch(ACTIVATE_DEVICE_TIME_OUT, ConstKt.getBlueScanDefaultTypeList(), this);
        }
    }

    public boolean isAlreadySkip() {
        return isAlreadySkip;
    }

    public void stopBlueScan() {
        // Clearing the flag also lets deviceFound accept ZIGBEE_SUB devices again.
        isSearch = false;
        TyActivatorScanDeviceManager.INSTANCE.stopScan(scanKey);
    }

    /**
     * Each found device becomes a display row whose state depends on whether an add-all run is
     * active. Outside such a run every row arrives in the ADD state. During a run, a row that
     * needs Wi-Fi while no credentials are entered arrives in ADD (after a one-time confirm
     * dialog), and every other row arrives in PROCESS.
     */
    @Override
    public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
        // Blank names are replaced with a generic label before the row is built.
        if (TextUtils.isEmpty(tyActivatorScanDeviceBean.getName())) {
            tyActivatorScanDeviceBean.setName(mContext.getString(R.string.config_new_device));
        }
        TyDisplayActiveBean deviceBean = new TyDisplayActiveBean(tyActivatorScanDeviceBean);
        L.d(TAG, "deviceFound");
        // New SIGMESH_SUB devices are ignored while a SIGMESH_SUB batch runs, because that batch's
        // mesh search list was collected when realStartActivate ran.
        if (isSigmeshSubDevicesActivatingNow && deviceBean.isSupport(TyDeviceActiveModeEnum.SIGMESH_SUB)) {
            return;
        }

        //正在搜索的时候不需要搜索zigbee
        if (isSearch && deviceBean.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
            return;
        }

        if (isAllActivate) {
            // Only the first such device during the run triggers showAllAddDialog; because
            // isShowedWifiInput is then set, later ones go straight to the ADD state.
            if ((deviceBean.isNeedWifiDevice() || deviceBean.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) && isSsidAndPasswordEmptry()) {
                //有没有输入过wifi
                if (isShowedWifiInput) {
                    deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                    // The row's position is the view's current list size, e.g. 3 when three rows
                    // are shown. savePwd and the cancel path later use it as an index into
                    // getAllData.
                    deviceBean.setPositionInList(mView.getAllData().size());
                    mView.isFindDevice(deviceBean);
                } else {
                    isShowedWifiInput = true;
                    showAllAddDialog(deviceBean);
                    //isFind 在对话框的回调中进行
                }
            } else {
                // The PROCESS state marks the row as part of the running add-all pass without any
                // Wi-Fi prompt.
                deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
                deviceBean.setPositionInList(mView.getAllData().size());
                mView.isFindDevice(deviceBean);
            }
        } else {
            deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
            deviceBean.setPositionInList(mView.getAllData().size());
            mView.isFindDevice(deviceBean);
        }
    }

    @Override
    public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {

    }

    @Override
    public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {

    }

    /**
     * Resets the search flag so startBlueScan can start a new search.
     */
    @Override
    public void scanFinish() {
        isSearch = false;
    }

    /**
     * gatewayName is formatted into the ZIGBEE_SUB limit message only here. This method must run
     * before that error occurs for the message to carry the right name.
     */
    public void setGatewayId(String gatewayId, String gatewayName) {
        mGatewayId = gatewayId;
        moreZigbeeGwError = StringUtils.format(mContext, R.string.ty_activator_zigbeesub_limit_tip, gatewayName);
    }

    /**
     * Either button adds the row in the ADD state, so it still waits for activation. Only confirm
     * records the row as needWifiDevice and opens the Wi-Fi page, with the multi-mode flag taken
     * from all rows in the view.
     */
    private void showAllAddDialog(final TyDisplayActiveBean deviceBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, deviceBean.getDeviceName() + mContext.getString(R.string.ty_activator_comfirm_wifi), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                deviceBean.setPositionInList(mView.getAllData().size());
                mView.isFindDevice(deviceBean);
                needWifiDevice = deviceBean;
                InputWifiActivity.actionStart(mContext, hasMultModeInCurrentData(mView.getAllData()), REQUESTCODE_WIFI_PWD);
            }

            @Override
            public void onCancelClick() {
                deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                deviceBean.setPositionInList(mView.getAllData().size());
                mView.isFindDevice(deviceBean);
            }
        });
    }
    /**
     * Lets the next Wi-Fi-needing device prompt again, both in deviceFound and in the multi-device
     * branch of hasWifiInfoNew.
     */
    public void resetInputWifi() {
        isShowedWifiInput = false;
    }

    /**
     * Builds a batch around data. When data supports SIGMESH_SUB or MESH_SUB, every addible or
     * activatable row of that mode joins the batch; any other device forms a batch of one. The
     * Wi-Fi check runs on data alone, so it always takes the single-device path of hasWifiInfoNew.
     * goNextDeviceActivate passes null when nothing is left, and that ends the chain here.
     */
    public void startActivate(TyDisplayActiveBean data) {
        if (data == null) return;
        List<TyDisplayActiveBean> mList = new ArrayList();
        if (data.isSupport(TyDeviceActiveModeEnum.SIGMESH_SUB) || data.isSupport(TyDeviceActiveModeEnum.MESH_SUB)) {
            if (data.isSupport(TyDeviceActiveModeEnum.SIGMESH_SUB)) {
                for (TyDisplayActiveBean itemData : mView.getAllData()) {
                    if (itemData.isSupport(TyDeviceActiveModeEnum.SIGMESH_SUB)) {
                        if (itemData.isAddible() || itemData.isActivatable()) {
                            mList.add(itemData);
                        }
                    }
                }
            }

            if (data.isSupport(TyDeviceActiveModeEnum.MESH_SUB)) {
                for (TyDisplayActiveBean itemData : mView.getAllData()) {
                    if (itemData.isSupport(TyDeviceActiveModeEnum.MESH_SUB)) {
                        if (itemData.isAddible() || itemData.isActivatable()) {
                            mList.add(itemData);
                        }
                    }
                }
                // Only the MESH_SUB branch adds data itself when the loop did not pick it up.
                if (!mList.contains(data)) {
                    mList.add(data);
                }
            }
        } else {
            mList.add(data);
        }
        // False means the Wi-Fi page was opened and nothing starts now; startActivateContinue
        // resumes once the page returns.
        if (hasWifiInfoNew(Arrays.asList(data))) {
            // Another row already shows progress, so the batch is only marked in the view and no
            // second activation starts.
            if (findActivatingDevice() != null) {
                mView.processDeviceStatus(mList);
                L.d(TAG, "isHasActiviatingDevice");
            } else {
                // Clearing needWifiDevice first means a later startActivateContinue takes the
                // add-all path instead of resuming this row.
                needWifiDevice = null;
                realStartActivate(mList);
            }
        }
    }

    /**
     * Resumes after the Wi-Fi page. With no pending row, the add-all flow restarts. With a pending
     * row: it is retried when credentials now exist, activated over Bluetooth alone when it is
     * MULT_MODE and the user skipped, and cancelled in every other case.
     */
    public void startActivateContinue(boolean isClickSkip) {
        // isClickSkip can only set the skip flag; a later call with false leaves it set.
        if (isClickSkip && !isAlreadySkip) {
            isAlreadySkip = true;
        }

        if (needWifiDevice == null) {
            startAllDeviceActivate();
        } else {
            if (!isSsidAndPasswordEmptry()) {
                startActivate(needWifiDevice);
            } else {
                if (isAlreadySkip && needWifiDevice.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {//双模直接配网
                    startActivate(needWifiDevice);
                } else {
                    cancelCurrentDeviceActivate(needWifiDevice);
                }
            }
        }
    }

    /**
     * Returns true when activation may start now, and false after opening the Wi-Fi page. The
     * single-device path decides per row and remembers the row in needWifiDevice. The multi-device
     * path prompts once, for the first addible row other than LIGHTNING or WN that needs Wi-Fi,
     * and afterwards always lets the batch through.
     */
    private boolean hasWifiInfoNew(List<TyDisplayActiveBean> dataList) {
        TyDisplayActiveBean bean = dataList.get(0);//这个列表有2种，一种是全部添加的数据,可能有多种设备，一种是单个设备的添加，所以只有1个值，取第一个就行
        // needWifiDevice survives only if this call is for the same row that opened the page, so a
        // pending row left over from another device is dropped.
        if (needWifiDevice != bean) {
            needWifiDevice = null;
        }
        if (dataList.size() == 1) {//单个设备
            // Second pass, either for the pending row or for any row after a prompt was shown. It
            // prompts again only when credentials are still empty and the skip does not cover the
            // row. Example: a skipped MULT_MODE row with empty credentials returns true here.
            if (needWifiDevice != null || isShowedWifiInput) {
                needWifiDevice = null;
                if (bean.isNeedWifiDevice() || bean.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {
                    if (isSsidAndPasswordEmptry()) {
                        if (isAlreadySkip && bean.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {//如果是双模并且已经跳过
                            return true;
                        } else {
                            needWifiDevice = bean;
                            InputWifiActivity.actionStart(mContext, hasMultModeInCurrentData(dataList), REQUESTCODE_WIFI_PWD);
                            return false;
                        }
                    } else {//已经有wifi信息
                        return true;
                    }
                } else {//不需要配网
                    return true;
                }
            } else {//没有走到配网逻辑
                // First pass: a Wi-Fi row with empty credentials always prompts, while a MULT_MODE
                // row prompts only until the user has skipped once.
                if ((bean.isNeedWifiDevice() || (bean.isSupport(TyDeviceActiveModeEnum.MULT_MODE) && !isAlreadySkip)) && isSsidAndPasswordEmptry()) {
                    //需要配网，启动配网页面
                    needWifiDevice = bean;
                    InputWifiActivity.actionStart(mContext, hasMultModeInCurrentData(dataList), REQUESTCODE_WIFI_PWD);
                    return false;
                } else {//不需要配网
                    return true;
                }
            }
        } else {//多个设备
            //已经显示过输入wifi界面
            if (isShowedWifiInput) {
                return true;
            } else {//还没输入过
                for (TyDisplayActiveBean itemData : dataList) {
                    // LIGHTNING and WN rows never cause the prompt here.
                    if (!itemData.isSupport(TyDeviceActiveModeEnum.LIGHTNING)  && !itemData.isSupport(TyDeviceActiveModeEnum.WN)) {
                        if ((itemData.isNeedWifiDevice() || itemData.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) && isSsidAndPasswordEmptry() && itemData.isAddible()) {
                            isShowedWifiInput = true;
                            InputWifiActivity.actionStart(mContext, hasMultModeInCurrentData(dataList), REQUESTCODE_WIFI_PWD);
                            return false;
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Both name and password must be empty; a name with an empty password counts as entered
     * credentials.
     */
    private boolean isSsidAndPasswordEmptry() {
        return TextUtils.isEmpty(mView.getWifiName()) && TextUtils.isEmpty(mView.getWifiPwd());
    }

    /**
     * Used only to decide whether the add-all-finished toast is worth showing.
     */
    private boolean hasBlueToothTypeDevice() {
        for (TyDisplayActiveBean bean : mView.getAllData()) {
            if (bean.isBlueToothTypeDevice()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts or resumes an add-all run. isAllActivate stays true until findFirstActivatableDevice
     * finds no row, and while it is true deviceFound stages new rows differently. With no addible
     * rows, the toast appears only if a Bluetooth-type row exists. A false Wi-Fi check stops here
     * until startActivateContinue calls back in.
     */
    public void startAllDeviceActivate() {
        needWifiDevice = null;
        isAllActivate = true;
        List<TyDisplayActiveBean> mDataList = new ArrayList<>();
        for (TyDisplayActiveBean bean : mView.getAllData()) {
            if (bean.isAddible()) {
                mDataList.add(bean);
            }
        }

        if (mDataList.isEmpty()) {
            //如果没有蓝牙类设备，就不提示
            if (hasBlueToothTypeDevice()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.ty_activator_add_all_finish));
            }
            return;
        }

        if (!hasWifiInfoNew(mDataList)) return;

        // ADD or RETRY rows mean work remains. If only PROCESS rows exist, a run is already going.
        // If neither exists, everything is done.
        if (hasDeviceInStatus(TyDeviceStateEnum.DEVICE_ADD_STATE) || hasDeviceInStatus(TyDeviceStateEnum.DEVICE_RETRY_STATE)) {
            mView.startAllDeviceActivate();
            goNextDeviceActivate();
        } else if (hasDeviceInStatus(TyDeviceStateEnum.DEVICE_PROCESS_STATE)) {
            ToastUtil.showToast(mContext, R.string.ty_activator_has_clicked_add_all);
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.ty_activator_add_all_finish));
        }
    }

    private boolean hasDeviceInStatus(TyDeviceStateEnum tyDeviceStateEnum) {
        for (TyDisplayActiveBean deviceData : mView.getAllData()) {
            if (deviceData.getDeviceState() == tyDeviceStateEnum) {
                return true;
            }
        }
        return false;
    }

    // 当前列表中是否有双模设备
    private boolean hasMultModeInCurrentData(List<TyDisplayActiveBean> list) {
        for (TyDisplayActiveBean deviceBean : list) {
            if (deviceBean.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {
                return true;
            }
        }
        return false;
    }

    //查找正在配网且进度不为0的设备
    private TyDisplayActiveBean findActivatingDevice() {
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            // Rows that findFirstActivatableDevice never starts (gatewayless ZIGBEE_SUB,
            // LIGHTNING, WN) are ignored here, so their states cannot block startActivate.
            if ((TextUtils.isEmpty(mGatewayId) && itemData.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB))
                    || itemData.isSupport(TyDeviceActiveModeEnum.LIGHTNING)
                    || itemData.isSupport(TyDeviceActiveModeEnum.WN)) {
                continue;
            }
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE.equals(itemData.getDeviceState())
                    && itemData.getProcess() != 0) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * The batch last handed to realStartActivate, held by reference; the callbacks and
     * cancellation look up rows in it.
     */
    private List<TyDisplayActiveBean> mCurrentActivatingDataList;

    /**
     * Prefers the first row of the current batch while it is still activatable. Otherwise it takes
     * the first activatable row in view order, skipping the same rows as findActivatingDevice.
     * Returning null also ends add-all mode by clearing isAllActivate.
     */
    private synchronized TyDisplayActiveBean findFirstActivatableDevice() {
        L.d(TAG, "findFirstActivatableDevice");
        TyDisplayActiveBean activatableDevice = null;
        //优先当前激活列表中的第一个设备
        if (mCurrentActivatingDataList != null
                && !mCurrentActivatingDataList.isEmpty()
                && mCurrentActivatingDataList.get(0).isActivatable()) {
            return mCurrentActivatingDataList.get(0);
        }
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            if (itemData.isSupport(TyDeviceActiveModeEnum.LIGHTNING) || itemData.isSupport(TyDeviceActiveModeEnum.WN)) {
                continue;
            }
            //没有网关id的子设备，不进行激活
            if (TextUtils.isEmpty(mGatewayId) && itemData.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
                continue;
            }
            if (itemData.isActivatable()) {
                activatableDevice = itemData;
                break;
            }
        }
        if (activatableDevice == null) {
            isAllActivate = false;
        }
        return activatableDevice;
    }

    /**
     * True from startAllDeviceActivate until no activatable row remains; deviceFound and the Wi-Fi
     * branch of onActiveError read it.
     */
    private boolean isAllActivate;

    /**
     * Chains to the next row. When none is found, startActivate receives null and returns, so the
     * chain stops.
     */
    public void goNextDeviceActivate() {
        startActivate(findFirstActivatableDevice());
    }

    //停止激活
    public void stopActivate() {
        if (mITyActiveManager == null) {
            return;
        }
        mITyActiveManager.stopActive();
    }

    /**
     * 在配网过程中取消配网时，如果有两个正在配网的设备，需要提示用户：是否取消
     */
    public void cancelCurrentDeviceActivate(TyDisplayActiveBean data) {
        L.d(TAG, "cancelCurrentDeviceActivate");
        if (data == null) return;
        // Rows are matched to the batch by position, not identity. An out-of-range position ends
        // the call with no change.
        int position = data.getPositionInList();
        if (position >= mView.getAllData().size() || position < 0) {
            return;
        }
        boolean isActivatingDevice = false;
        for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
            if (itemData.getPositionInList() == data.getPositionInList()) {
                isActivatingDevice = true;
                break;
            }
        }

        // Only a row in the running batch needs the manager stopped; a row outside the batch is
        // just reset in the view.
        if (isActivatingDevice) {
            int currentActivatingNum = 0;
            for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                    currentActivatingNum++;
                }
            }

            // More than one row still in PROCESS means the whole batch would stop, so the dialog
            // names another batch row and the count of the others. Example: three processing mesh
            // rows give currentActivatingNum 3 and size 2 in the dialog. A count above 1
            // guarantees at least two batch rows, so get(1) is in range.
            if (currentActivatingNum > 1) {
                showMeshGrounpCancelDialog(data.getDeviceName(),
                        mCurrentActivatingDataList.get(0).getDeviceName().equals(data.getDeviceName()) ? mCurrentActivatingDataList.get(1).getDeviceName() : mCurrentActivatingDataList.get(0).getDeviceName(),
                        currentActivatingNum - 1);
            } else {
                // Clears typed credentials that were never saved, then stops the manager before
                // the row is reset and the chain moves on.
                resetPwd(data);
                if (data.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {
                    needWifiDevice = null;//数据初始化
                }
                stopActivate();
                mView.activateCancel(position);
                goNextDeviceActivate();
            }
        } else {
            mView.activateCancel(position);
        }
    }

    /**
     * size is the number of other processing rows; a size of 2 or more picks the multi-device
     * text.
     */
    private void showMeshGrounpCancelDialog(String title, String secondDeviceName, int size) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_title), title),
                size >= 2 ? String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_muti_device), secondDeviceName, size)
                        : String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_one_device), secondDeviceName),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopActivate();
                        // Completed and failed rows keep their state; every other batch row is
                        // reset once the manager has stopped.
                        for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                            if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE
                                    || itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_FAIL_STATE) {
                                continue;
                            }
                            int position = itemData.getPositionInList();
                            mView.activateCancel(position);
                        }
                        goNextDeviceActivate();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Only the first row decides the mode, the scan bean and the gateway id. For mesh modes, every
     * matching row in the view, not just the batch, is handed over as a mesh search bean. The
     * Wi-Fi name and password are read from the view at this moment, so every device gets the
     * credentials entered last.
     */
    private void realStartActivate(List<TyDisplayActiveBean> mDataList) {
        L.d(TAG, "realStartActivate");
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        // Stored before starting, so every callback of this run resolves rows against this batch.
        mCurrentActivatingDataList = mDataList;
        mView.startDeviceActivate(mDataList);
        TyDisplayActiveBean currentBean = mDataList.get(0);

        List<TyDeviceActiveModeEnum> modeList = currentBean.getScanDeviceBean().getSupprotActivatorTypeList();
        // The first entry of the supported-type list becomes the mode, so that list's order
        // matters.
        TyDeviceActiveModeEnum currentMode = modeList.get(0);

        if (isSsidAndPasswordEmptry()) {//当前wifi密码为空，双模设备，单独激活蓝牙
            // Example: MULT_MODE with empty credentials becomes MULT_BLE; with a name or password
            // entered, it stays MULT_MODE.
            if (currentMode == TyDeviceActiveModeEnum.MULT_MODE) {
                currentMode = TyDeviceActiveModeEnum.MULT_BLE;
            }
        }

        currentActivateMode = currentMode;
        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setContext(mContext)
                .setSsid(mView.getWifiName())
                .setPassword(mView.getWifiPwd())
                .setActivatorScanDeviceBean(mDataList.get(0).getScanDeviceBean())
                .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
                .setActiveModel(currentMode);
        ConfigInfoKt.loge("realStartActivate : " + currentMode, "ui_");


        if (currentMode == TyDeviceActiveModeEnum.SIGMESH_SUB) {
            List<TyActivatorScanDeviceBean> beanList = new ArrayList<>();
            for (TyDisplayActiveBean bean : mView.getAllData()) {
                if (bean.isSupport(currentMode)) {
                    beanList.add(bean.getScanDeviceBean());
                }
            }
            // Stays set until onFinish, which keeps deviceFound from adding SIGMESH_SUB rows in
            // the meantime.
            isSigmeshSubDevicesActivatingNow = true;
            builder.setMeshSearchBeans(beanList);
        } else if (currentMode == TyDeviceActiveModeEnum.MESH_SUB) {
            List<TyActivatorScanDeviceBean> beanList = new ArrayList<>();
            for (TyDisplayActiveBean bean : mView.getAllData()) {
                if (bean.isSupport(currentMode)) {
                    beanList.add(bean.getScanDeviceBean());
                }
            }
            builder.setMeshSearchBeans(beanList);
        }
        // The gateway id is attached only for ZIGBEE_SUB rows. It may still be empty, because
        // startActivate does not check it.
        if (currentBean.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
            builder.setGwId(mGatewayId);
        }
        builder.setListener(this);
        // A new manager per batch, with this object as listener, stored so stopActivate reaches
        // the one just started.
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(builder);
    }


    /**
     * Writes bt_type into the shared map and returns that same map, so each upload carries the
     * mode of the latest batch. It relies on realStartActivate having already set
     * currentActivateMode.
     */
    private Map<String, Object> fillingPointMap() {
        fillingPointsMap.put("bt_type", currentActivateMode.getType());
        return fillingPointsMap;
    }

    /**
     * Chooses the exit prompt. Rows with progress get the still-adding dialog first; rows still
     * waiting in ADD or RETRY get the not-added dialog; with neither, the screen closes at once.
     */
    public void finishActivityLogic() {
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE.equals(itemData.getDeviceState()) && itemData.getProcess() != 0) {
                showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_adding));
                return;
            }
        }

        for (TyDisplayActiveBean itemData : mView.getAllData()) {//未配网的dialog
            if (itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_ADD_STATE) || itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_RETRY_STATE)) {
                showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_not_add));
                return;
            }
        }
        realFinishActivity();
    }

    //是否含有正在配网的设备
    private boolean hasAllActivateDeviceAll() {
        for (TyDisplayActiveBean itemData : mView.getAllData()) {
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE.equals(itemData.getDeviceState()) && itemData.getProcess() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes on to the result page, asking for confirmation only when a row still shows progress.
     */
    public void finishActivityLogicNextStep() {
        if (hasAllActivateDeviceAll()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_activator_pairing_comfirm_adding), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    finishGoNext();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            finishGoNext();
        }
    }

    /**
     * Bluetooth-type rows only get the troubleshooting dialog. Other rows open the failure page
     * and close this screen, after a confirmation when a row still shows progress.
     */
    public void failureJump(final TyDisplayActiveBean data) {
        L.d(TAG, "failureJump");
        if (data.isBlueToothTypeDevice()) {
            showBluetoothErrorDialog(data);
        } else {
            if (hasAllActivateDeviceAll()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                        mContext.getString(R.string.ty_activator_feedback_alert_title),
                        mContext.getString(R.string.ty_activator_feedback_alert_message),
                        mContext.getString(R.string.ty_activator_feedback_alert_sure),
                        mContext.getString(R.string.ty_activator_feedback_alert_cancel),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                realJumpFailure(data);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
            } else {
                realJumpFailure(data);
            }
        }
    }

    /**
     * The hint list is chosen by comparing errorMsg with the same resource texts that
     * getMultBleErrorMsg returns. SINGLE_BLE rows without one of those texts get power and
     * distance hints; all other rows get general network hints. errorMsg also becomes the dialog
     * title.
     */
    private void showBluetoothErrorDialog(TyDisplayActiveBean bean) {
        String errorMsg = bean.getErrorMsg();
        StringBuilder stringBuilder = new StringBuilder();
        if (mContext.getString(R.string.ty_activator_wifi_password_error).equals(errorMsg)) {
            stringBuilder.append(mContext.getString(R.string.ty_activator_add_after_reset_device));
        } else if (mContext.getString(R.string.ty_activator_not_find_wifi).equals(errorMsg)) {
            stringBuilder.append(mContext.getString(R.string.ty_activator_add_after_troubleshotting));
            stringBuilder.append(":\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_wifi_name_correct));
            stringBuilder.append("\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_wifi_signal_strength));
        } else if (mContext.getString(R.string.config_ble_wifi_connot_connect_router).equals(errorMsg)) {
            stringBuilder.append(mContext.getString(R.string.ty_activator_add_after_troubleshotting));
            stringBuilder.append(":\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_connect_external_network));
            stringBuilder.append("\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_wifi_unobstructed));
        } else if (bean.isSupport(TyDeviceActiveModeEnum.SINGLE_BLE)) {
            stringBuilder.append(mContext.getString(R.string.ty_activator_add_after_troubleshotting));
            stringBuilder.append(":\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_device_powered_on));
            stringBuilder.append("\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_device_nearby));
        } else {
            stringBuilder.append(mContext.getString(R.string.ty_activator_add_after_troubleshotting));
            stringBuilder.append(":\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_network_used_normally));
            stringBuilder.append("\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_confirm_wifi_low_grequency));
            stringBuilder.append("\n");
            stringBuilder.append("·");
            stringBuilder.append(mContext.getString(R.string.ty_activator_check_wifi_name_password_correct));
        }

        new TYCommonDialog.Builder(mContext)
                .setTitle(errorMsg)
                .setMessageGravity(Gravity.START)
                .setMessage(stringBuilder.toString())
                .setPositiveButton(mContext.getString(R.string.ty_alert_confirm))
                .setDismissOnTouchOutside(true)
                .show();
    }

    /**
     * ZIGBEE_SUB rows open the failure page with the ZIGSUB type, and all other rows with
     * BLE_WIFI. Because of the cast, mContext must be an Activity, here and in the other finish
     * paths.
     */
    private void realJumpFailure(TyDisplayActiveBean data) {
        int configType = ConfigModeEnum.BLE_WIFI.getType();
        if (data.isSupport(TyDeviceActiveModeEnum.ZIGBEE_SUB)) {
            configType = ConfigModeEnum.ZIGSUB.getType();
        }
        TyActivatorUiBodyManager.INSTANCE.openFailurePage((Activity) mContext, configType, data.getScanDeviceBean().getPid());
        realFinishActivity();
    }

    private void showFinishTipDialog(String title) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, title, "", new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                realFinishActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Stops the Wi-Fi scan and closes the config pages and all running activations. It then
     * uploads the summary before the BindDeviceManager call and goes back one step.
     */
    private void realFinishActivity() {
        ScanDataManager.getInstance().stopBleWifiScan();
        List<String> actions = new ArrayList<>();
        actions.add("activity_device_config");
        TuyaConfigEventSender.sentCloseOtherPageEvent(actions);
        TyActivatorUiBodyManager.INSTANCE.close();
        mView.stopAllActivate();
        // Runs before BindDeviceManager.onDestroy, so the counts are read before that call.
        eventPointsUpload();
        BindDeviceManager.getInstance().onDestroy();
        BaseActivityUtils.back((Activity) mContext, 1);
    }

    /**
     * Reports only when at least one device was bound or rejected, using the bound plus failed
     * list sizes as the total. Example: 2 bound and 1 limited give 3, with the failure count taken
     * from rows in the view.
     */
    private void eventPointsUpload(){
        if(BindDeviceManager.getInstance().getDevList().size()+BindDeviceManager.getInstance().getFailureList().size()>0){
                TyActivatorEventPointsUploadKit.getInstance().eventFinishBusinessFlow(BindDeviceManager.getInstance().getDevList().size()
                        +BindDeviceManager.getInstance().getFailureList().size(),getFailureDeviceNum());
        }
    }

    /**
     * Counts rows in the FAIL or RETRY state, so rows left retryable count as failures.
     */
    private int getFailureDeviceNum(){
        int failureNum=0;
        for (TyDisplayActiveBean data : mView.getAllData()) {
            if(data.getDeviceState() == TyDeviceStateEnum.DEVICE_FAIL_STATE
                    ||data.getDeviceState() == TyDeviceStateEnum.DEVICE_RETRY_STATE){
                    failureNum++;
            }
        }
        return failureNum;
    }

    /**
     * Unlike realFinishActivity, this passes the bound devices to the success page and opens the
     * result page instead of going back.
     */
    private void finishGoNext() {
        mView.stopAllActivate();
        BindDeviceManager.getInstance().setDataToBindDeviceSuccessPage();
        eventPointsUpload();
        TyActivatorResultManager.INSTANCE.actionStartPage((Activity) mContext, 3,true);
        ScanDataManager.getInstance().stopBleWifiScan();
        List<String> actions = new ArrayList<>();
        actions.add("activity_device_config");
        TuyaConfigEventSender.sentCloseOtherPageEvent(actions);
        TyActivatorUiBodyManager.INSTANCE.close();
    }

    /**
     * Maps a device from the activation result back to its row's position, or returns -1 for null
     * or no match. Bluetooth mesh and SIG mesh devices without Wi-Fi match the scan bean's unique
     * id against the MAC; ZIGBEE_SUB devices match the node id; all others match the UUID.
     */
    private int getCurrentPosition(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return -1;
        }

        if ((deviceBean.isBlueMesh() && !deviceBean.isBlueMeshWifi()) || (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi())) {//只要是通过mac激活成功的设备，都能通过mac地址匹配上
            String mac = deviceBean.getMac();
            for (TyDisplayActiveBean itemData : mView.getAllData()) {
                if (TextUtils.equals(itemData.getScanDeviceBean().getUniqueId(), mac)) {
                    return itemData.getPositionInList();
                }
            }
        } else if (deviceBean.isZigBeeSubDev()) {
            for (TyDisplayActiveBean itemData : mView.getAllData()) {
                if (TextUtils.equals(deviceBean.getNodeId(), itemData.getUniqueId())) {
                    return itemData.getPositionInList();
                }
            }
        } else {
            for (TyDisplayActiveBean itemData : mView.getAllData()) {
                if (TextUtils.equals(deviceBean.getUuid(), itemData.getUniqueId())) {
                    return itemData.getPositionInList();
                }
            }
        }
        return -1;
    }

    /**
     * Marks every row of the batch failed with the timeout text, then releases the SIG mesh flag
     * and moves on. get(0) is in range because the manager only exists after realStartActivate,
     * which returns early on an empty batch.
     */
    @Override
    public void onFinish() {
        L.d(TAG, "onFinish: ");
        for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
            mView.activateFailure(itemData.getPositionInList(), connectError);
        }

        //重置
        if (mCurrentActivatingDataList.get(0).isSupport(TyDeviceActiveModeEnum.SIGMESH_SUB)) {
            isSigmeshSubDevicesActivatingNow = false;
        }
        goNextDeviceActivate();
    }


    @Override
    public void onFind(String devId) {
        L.d(TAG, "onFind: " + devId);
    }


    @Override
    public void onBind(String devId) {
        L.d(TAG, "onBind: " + devId);

    }

    /**
     * Records a success and finds the row. A Bluetooth mesh Wi-Fi device is credited to the
     * batch's first row when that row is MESH_GW; otherwise getCurrentPosition matches it. If no
     * row is found, nothing is recorded and the chain does not advance.
     */
    private void doActivatorSuccess(DeviceBean deviceBean) {
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ble_manual_pairing_success", fillingPointMap());
        int position;
        if (deviceBean.isBlueMeshWifi() && !mCurrentActivatingDataList.isEmpty() && mCurrentActivatingDataList.get(0).isSupport(TyDeviceActiveModeEnum.MESH_GW)) {
            position = mCurrentActivatingDataList.get(0).getPositionInList();
        } else {
            position = getCurrentPosition(deviceBean);
        }
        if (position == -1) {
            return;
        }
        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
        mView.activateSuccess(position);
        savePwd(position, deviceBean);
        boolean isSigMeshSubOrMeshSubOrMeshGw = false;
        if (position < mView.getAllData().size()) {
            isSigMeshSubOrMeshSubOrMeshGw = mView.getAllData().get(position).isSigMeshSubOrMeshSubOrMeshGW();
        }
        // SIG mesh, mesh sub and mesh gateway rows do not advance the chain here, because one
        // batch covers several devices; the next row waits for a later callback such as onFinish.
        if (!isSigMeshSubOrMeshSubOrMeshGw) {
            goNextDeviceActivate();
        }
    }

    /**
     * Tries a Bluetooth connect first. Both outcomes lead to doActivatorSuccess, so a failed
     * connect does not turn the activation into a failure.
     */
    @Override
    public void onActiveSuccess(final DeviceBean deviceBean) {
        L.d(TAG, "onActiveSuccess: " + deviceBean.name);
        TyActivatorBtConfig.getInstance().doBTConnect(deviceBean, new IbtConnectListener() {
            @Override
            public void error(String code, String msg) {
                doActivatorSuccess(deviceBean);
            }

            @Override
            public void success() {
                doActivatorSuccess(deviceBean);
            }
        });
    }

    /**
     * Stores the entered password, keyed by the Wi-Fi name, only for rows that need Wi-Fi or are
     * MULT_MODE. resetPwd reads the same key, and onActiveError removes it.
     */
    private void savePwd(int position, DeviceBean deviceBean) {
        TyDisplayActiveBean itemData = mView.getAllData().get(position);
        if (itemData == null || deviceBean == null) {
            return;
        }
        if (itemData.isNeedWifiDevice() || itemData.isSupport(TyDeviceActiveModeEnum.MULT_MODE)) {
            L.d(TAG, "savePwd" + itemData.getDeviceName() + " wifi isEnable : " + deviceBean.getWifiEnableState());
            if (itemData.isSupport(TyDeviceActiveModeEnum.MULT_MODE) && deviceBean.getWifiEnableState() == 1) {//双模设备wifiEnableState为1时不存密码
                return;
            }
            if (itemData.isSupport(TyDeviceActiveModeEnum.LIGHTNING)) {//闪电星不存密码
                return;
            }
            PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mView.getWifiName(), mView.getWifiPwd());
        }
    }

    /**
     * Runs on cancellation; only Wi-Fi or MULT_MODE rows can clear the inputs.
     */
    private void resetPwd(TyDisplayActiveBean bean) {
        if (bean.isSupport(TyDeviceActiveModeEnum.MULT_MODE)
                || bean.isNeedWifiDevice()) {
            //未缓存过相应wifi的密码，当前输入的密码又不为空，说明激活过程中输入了密码，所以取消时需要清空输入框的内容
            if (TextUtils.isEmpty(PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + mView.getWifiName())) && !TextUtils.isEmpty(mView.getWifiPwd())) {
                ConfigInfoKt.logd("resetPwd by " + bean.getDeviceName(), "BlueScanDevicePresenter");
                mView.resetWifiNamePwd();
            } else {
                ConfigInfoKt.logd("之前密码已经被存储过了，ssid为：" + mView.getWifiName(), "BlueScanDevicePresenter");
            }
        }
    }

    /**
     * Marks the batch row whose unique id equals the UUID as failed with the timeout text and
     * shows the next button. It then advances even when no row matched.
     */
    @Override
    public void onActiveLimited(TyDeviceActiveLimitBean failureBean) {
        L.d(TAG, "onActiveLimited: " + failureBean.getErrorCode());
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ble_manual_pairing_failed", fillingPointMap());
        BindDeviceManager.getInstance().configDevFailure(failureBean);
        String uuid = failureBean.getUuid();
        for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
            if (itemData.getUniqueId().equals(uuid)) {
                mView.activateFailure(itemData.getPositionInList(), connectError);
                mView.showNextBtn();
                break;
            }
        }
        goNextDeviceActivate();
    }

    /**
     * Updates rows by mode. Mesh modes match the id within the batch. Wi-Fi-over-Bluetooth modes
     * may touch several rows and wipe the credentials. ZIGBEE_SUB and all other modes fail the
     * whole batch. A failed event is then uploaded.
     */
    @Override
    public void onActiveError(TyDeviceActiveErrorBean errorBean) {
        L.d(TAG, "onActiveError: " + errorBean.getErrCode());
        // Code 207006 is only logged: no row changes, no event is uploaded and no next device
        // starts.
        if (TextUtils.equals(errorBean.getErrCode(), "207006")) {
            Log.e(TAG, "errCode = 207006");
            return;
        }

        String mac;
        // SIG mesh and mesh sub errors name one device by MAC; a retryable one flags only that
        // row.
        if (errorBean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB)) {
            mac = errorBean.getId();
            if (errorBean.isCanRetry()) {
                for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                    if (itemData.getUniqueId().equals(mac)) {
                        mView.activateCanRetry(itemData.getPositionInList(), connectError);
                        break;
                    }
                }
            } else {
                //网络错误时，当前激活列表中的设备全部置为失败
                if (TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.getErrorCode().equals(errorBean.getErrCode())) {
                    for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                        mView.activateFailure(itemData.getPositionInList(), connectError);
                    }
                } else {
                    for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                        if (itemData.getUniqueId().equals(mac)) {
                            mView.activateFailure(itemData.getPositionInList(), connectError);
                            break;
                        }
                    }
                }


            }
        } else if (errorBean.getMode() == TyDeviceActiveModeEnum.BLE_WIFI || errorBean.getMode() == TyDeviceActiveModeEnum.MULT_MODE || errorBean.getMode() == TyDeviceActiveModeEnum.MULT_BLE) {
            mac = errorBean.getId();
            if (errorBean.isCanRetry()) {
                // Outside add-all, only the named batch row is flagged. During add-all, every
                // processing row that needs Wi-Fi is flagged, because all of them were given the
                // same credentials.
                if (!isAllActivate) {

                    for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                        if (TextUtils.equals(itemData.getUniqueId(), mac)) {
                            mView.activateCanRetry(itemData.getPositionInList(), getMultBleErrorMsg(errorBean.getErrCode()));
                            break;
                        }
                    }
                } else {
                    for (TyDisplayActiveBean itemData : mView.getAllData()) {
                        if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE && (itemData.isNeedWifiDevice() || itemData.isSupport(TyDeviceActiveModeEnum.MULT_MODE))) {
                            mView.activateCanRetry(itemData.getPositionInList(), getMultBleErrorMsg(errorBean.getErrCode()));
                        }
                    }
                }
                //清空输入的wifi信息和已存储的密码
                PreferencesGlobalUtil.remove("TY_WIFI_PASSWD" + mView.getWifiName());
                mView.resetWifiNamePwd();
            } else {//不可以重试
                // A non-retryable error is matched across the whole view list, not just the batch.
                for (TyDisplayActiveBean itemData : mView.getAllData()) {
                    if (TextUtils.equals(itemData.getUniqueId(), mac)) {
                        mView.activateFailure(itemData.getPositionInList(), getMultBleErrorMsg(errorBean.getErrCode()));
                        break;
                    }
                }
            }
        } else if (errorBean.getMode() == TyDeviceActiveModeEnum.ZIGBEE_SUB) {
            String errorMsg = connectError;
            // Code 207026 swaps in the gateway-limit text built by setGatewayId; every batch row
            // gets the message.
            if (TextUtils.equals(errorBean.getErrCode(), "207026")) {
                errorMsg = moreZigbeeGwError;
            }

            for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                mView.activateFailure(itemData.getPositionInList(), errorMsg);
            }
        } else {
            for (TyDisplayActiveBean itemData : mCurrentActivatingDataList) {
                mView.activateFailure(itemData.getPositionInList(), connectError);
            }
        }
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ble_manual_pairing_failed", fillingPointMap());

        // Mesh modes, including MESH_GW, never advance after an error. Other modes advance unless
        // the error is the manual-cancel code.
        if (errorBean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_GW)) {

        } else {
            if (TextUtils.equals(errorBean.getErrCode(), "114")) {//手动取消，不去链接下一个设备
                ConfigInfoKt.logd("is manual cancel,dont auto goNextDeviceActivate" + errorBean.getId(), "BlueScanDevicePresenter");
            } else {
                goNextDeviceActivate();
            }
        }
    }

    /**
     * Maps three known codes to their texts and anything else to the timeout text;
     * showBluetoothErrorDialog compares against these same texts.
     */
    private String getMultBleErrorMsg(String errorCode) {
        if (errorCode.equals(TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.getErrorCode())) {
            return mContext.getString(R.string.ty_activator_wifi_password_error);
        } else if (errorCode.equals(TyDeviceActiveErrorCode.NOT_FOUND_ROUTER.getErrorCode())) {
            return mContext.getString(R.string.ty_activator_not_find_wifi);
        } else if (errorCode.equals(TyDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.getErrorCode())) {
            return mContext.getString(R.string.config_ble_wifi_connot_connect_router);
        }

        return connectError;
    }


}
