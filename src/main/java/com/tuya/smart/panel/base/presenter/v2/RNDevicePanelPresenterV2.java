/*
 * Runs the React Native panel for one device: it forwards the device's data-point reports, online
 * state and removal to the panel manager, and sends commands from the panel back to the device.
 * initDevice reads the share flag, registers the live listener for real devices only, and then
 * starts an OTA upgrade check on the UI thread. Timer screens are opened through router routes,
 * and every bundle carries the device id. Scan and relink events come in from the event bus, and a
 * relink of this device marks it online and rebuilds it. Device info is read from the taste-device
 * singleton for taste devices and from the core proxy otherwise.
 */
package com.tuya.smart.panel.base.presenter.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.rnplugin.tyrctpanelmanager.IGotoAlarm;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.OTAUpgradeManager;
import com.tuya.smart.sdk.api.IExtDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;

import java.util.Map;

/**
 * Panel presenter for a single device, with timers, OTA upgrade and scan/relink events. Taste
 * devices skip the live device listener and read their bean from SyteNoTasteDevice.
 */
public class RNDevicePanelPresenterV2 extends BaseDeviceRNPanelPresenter implements ScanEvent, DeviceRelinkEvent, IGotoAlarm {

    private static final String TAG = "RNDevicePanelPresenterV2";

    /**
     * Replaced on every initUpgrade call, and paused or destroyed along with the presenter's
     * lifecycle.
     */
    private OTAUpgradeManager mUpgradeManager;

    /**
     * Stays false if deviceBean was null when initDevice ran, and is passed to the upgrade check.
     */
    private boolean mShare;

    /**
     * Set by a SelfRemove event and never cleared, so once the user removes the device the removal
     * dialog stays suppressed.
     */
    private boolean isSelfRemove;

    public RNDevicePanelPresenterV2(Activity activity, String mDevId) {
        super(activity, mDevId);
    }

    public RNDevicePanelPresenterV2(Activity activity, String mDevId, boolean isTasteDevice) {
        this(activity, mDevId);
        // This is assigned only after the two-argument constructor returns, so code run inside
        // that constructor sees the field's earlier value.
        mIsTasteDevice = isTasteDevice;
    }

    @Override
    boolean needInitGateWay() {
        return true;
    }

    @Override
    void initDevice() {
        // The share flag must be read before initUpgrade, because the upgrade call passes mShare
        // along.
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        // Taste devices get no device listener and so receive no live reports, but they still go
        // through the upgrade check.
        if (!mIsTasteDevice)
            initDeviceListener();
        initUpgrade();
    }

    private void initUpgrade() {
        // Destroying the old manager first stops a repeated call from leaving two managers
        // running.
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }
        mUpgradeManager = new OTAUpgradeManager();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This reads the field when the runnable runs, so a later initUpgrade call that
                // swaps the manager first is picked up here.
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    private boolean isZigbeeSub() {
        DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return devBean != null && devBean.isZigBeeSubDev();
    }


    private boolean isBLEDevice() {
        // The bean is looked up fresh on each call, and a missing bean counts as false, as does
        // any ability value other than 5.
        DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return devBean != null && devBean.getAbility() == 5;
    }

    private void initDeviceListener() {
        mDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dps) {
                if (null == dps) {
                    return;
                }

                String json = dps.getDps();

                // Reports for this device go to both publish methods, with and without timing; any
                // other id is sent on as a sub-device report.
                if (TextUtils.equals(devId, mDevId)) {
                    Map<String, Long> dpsTime = dps.getDpsTime();
                    int source = dps.getDpsSource();
                    L.i("<==>", "Report dps = " + json + ", dpsTime = " + dpsTime + ", dpsSource = " + source);
                    mManager.publishDpsWithTime(json, dpsTime, source);
                    mManager.publishDps(json);
                } else {
                    L.i("<==>", "Report sub dev dps：" + json);
                    mManager.publishSubDevDps(devId, json);
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                // The removal dialog is shown only when the removal was not started here, the
                // activity is not finishing, and some activity is in the foreground.
                if (!isSelfRemove && !mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                    urlBuilder.putString("event_type", "show_dialog");
                    urlBuilder.putString("dialog_id", "devRemove");
                    urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                mManager.notifyDevOnline(online);
                // The local-online state is read again from the device bean after each status or
                // network change.
                checkLocalOnline(devId);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                mManager.networkChanged(status);
                checkLocalOnline(devId);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                mManager.deviceChanged();
            }
        });
    }

    @Override
    public void send(String command, IResultCallback callback) {
        mDevice.publishDps(command, callback);
    }

    @Override
    public void sendCustomOrderDpData(String id, String data, IResultCallback callback) {
        mDevice.publishDps(id, data, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        // This forces the local publish mode, whereas sendByInternet forces the internet mode;
        // send and sendCustomOrderDpData leave the mode to the SDK.
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dp_id, String task_name, int background, int status_background) {
        // 跳转dp定时
        Bundle bundle = new Bundle();
        // The same id is sent as both the gateway and the device extras; background goes under the
        // repeat-mode key.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dp_id);
        bundle.putString("extra_task_name", task_name);
        bundle.putInt("extra_repeat_mode", background);
        bundle.putInt("extra_title_background_color", status_background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    /**
     * This is the same bundle as gotoDpAlarmActivity but sent to the "bleAlarm" route.
     */
    @Override
    public void gotoBleAlarmActivity(String dp_id, String task_name, int background, int status_background) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dp_id);
        bundle.putString("extra_task_name", task_name);
        bundle.putInt("extra_repeat_mode", background);
        bundle.putInt("extra_title_background_color", status_background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", bundle));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dp_id, String task_name, int background, boolean enableFilter, int status_background) {
        // 跳转dp定时
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        // This differs from gotoDpAlarmActivity only by the enableFilter flag.
        bundle.putBoolean("enableFilter", enableFilter);
        bundle.putString("extra_dp", dp_id);
        bundle.putString("extra_task_name", task_name);
        bundle.putInt("extra_repeat_mode", background);
        bundle.putInt("extra_title_background_color", status_background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dp_id, String task_name, int background, boolean enableFilter, int status_background) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putBoolean("enableFilter", enableFilter);
        bundle.putString("extra_dp", dp_id);
        bundle.putString("extra_task_name", task_name);
        bundle.putInt("extra_repeat_mode", background);
        bundle.putInt("extra_title_background_color", status_background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String dp_id) {
        // This sends only the ids and the dp, with no task name or colours.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dp_id);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
    }

    @Override
    public int getMenuType() {
        // 4: shared device, 2: own device with group support, 1: own device
        if (isShare()) {
            return 4;
        } else {
            return isSupportGroup() ? 2 : 1;
        }
    }

    private boolean isSupportGroup() {
        // A missing bean means no group support, so for an own device getMenuType returns 1.
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return dev != null && dev.isSupportGroup();
    }

    /**
     * These are handler message codes; MSG_TASTE carries its toast argument in arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private static final int MSG_TASTE = 1011;

    @Override
    public boolean isTasteDeviceMoreClick() {
        // For taste devices the toast is posted through the handler, and true tells the caller the
        // click was handled.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    @Override
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the upgrade manager needs a pause call here, and the base pause runs first.
        if (mUpgradeManager != null) {
            mUpgradeManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both cases fall through to the super call, so the return value always comes from the
        // base handler.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel eventModel) {
        // Scan results go straight to the panel manager without filtering.
        mManager.scanResult(eventModel);
    }

    @Override
    public void onEvent(DevRelinkEventModel eventModel) {
        // A relink of this device marks it online at once; BLE devices skip the gateway rebuild.
        if (eventModel.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                // updateDevice registers a new gateway listener, so the old one goes first.
                if (mGateWayDevice != null) {
                    mGateWayDevice.unRegisterSubDevListener();
                }
                updateDevice();
            }
        }
    }

    private void checkLocalOnline(String devId) {
        // This uses the id from the callback, which may be a sub-device, and does nothing if that
        // bean is missing.
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (bean != null) {
            mManager.notifyDevLocalOnline(bean.getIsLocalOnline());
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, and the upgrade manager is destroyed after it.
        super.onDestroy();
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean devBean = null;
        // Taste devices are not in the core device cache, so their bean comes from the
        // taste-device singleton; a null bean is passed on unchanged.
        if (mIsTasteDevice) {
            devBean = SyteNoTasteDevice.getInstance().getDev(mDevId);
        } else {
            devBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        }
        return getDevInfo(devBean);
    }

}
