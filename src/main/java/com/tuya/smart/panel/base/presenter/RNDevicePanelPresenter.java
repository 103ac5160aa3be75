/*
 * Connects one device, picked by id, to a React Native panel. It builds the device and gateway
 * instances and registers listeners. Those listeners pass data-point reports, online and network
 * status, removal and sub-device changes on to mManager. Panel requests go the other way: sends,
 * queries, property load and save, and alarm screens are handed to the device instance,
 * RNPanelBusiness or the URL router. The constructor builds the device, then queues the OTA check
 * on the UI thread; a relink event for the same id rebuilds the instances, and onDestroy releases
 * them along with the upgrade manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.IGotoAlarm;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.OTAUpgradeManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IExtDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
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

import java.util.List;
import java.util.Map;

public class RNDevicePanelPresenter extends RNPanelPresenter implements ScanEvent, DeviceRelinkEvent, IGotoAlarm {
    /**
     * Handler message codes read in handleMessage; only isTasteDeviceMoreClick sends
     * MSG_TASTE_MENU_CLICK, and MSG_TASTE shows a short toast built from msg.arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private static final int MSG_TASTE = 1011;
    private static final String TAG = "RNDevicePanelPresenter";
    /**
     * One id used as both the device id and the gateway id for every lookup, route bundle and
     * business call in this presenter.
     */
    private final String mDevId;
    /**
     * Replaced with a new instance each time updateTuyaDevice runs, so callers always reach it
     * through the field rather than keeping a copy.
     */
    private ITuyaDevice mDevice;
    private ITuyaGateway mGateWayDevice;
    /**
     * Set only by the three-argument constructor; it picks where getDevInfo reads the bean from,
     * sets isVDevice, and makes the "more" menu post the taste toast.
     */
    private boolean mIsTasteDevice = false;

    /**
     * Copied from the device bean in updateTuyaDevice and left false when no bean is found;
     * initUpgrade passes it to the upgrade manager.
     */
    private boolean mShare;

    /**
     * Set by the SelfRemove event so onRemoved skips the removal dialog when the removal started
     * from this app.
     */
    private boolean isSelfRemove;

    protected OTAUpgradeManager mUpgradeManager;

    /**
     * updateTuyaDevice must run before initUpgrade, because the queued upgrade reads mShare, which
     * updateTuyaDevice fills in.
     */
    public RNDevicePanelPresenter(Activity context, String devId) {
        super(context);
        this.mDevId = devId;
        updateTuyaDevice();
        initUpgrade();
    }

    public RNDevicePanelPresenter(Activity context, String devId, boolean isTasteDevice) {
        this(context, devId);
        this.mIsTasteDevice = isTasteDevice;
    }

    /**
     * Called from the constructor and again after a relink; each call rereads the bean, creates a
     * new device instance and registers fresh listeners on it and on a new gateway instance.
     */
    private void updateTuyaDevice() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        mDevice = InnerDeviceCoreProxy.newDeviceInstance(mDevId);

        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }

        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        initGateWay();
    }

    /**
     * Listens for gateway sub-device events and republishes them to the panel through mManager
     * under the sub-device's own id.
     */
    private void initGateWay() {
        mGateWayDevice = InnerDeviceCoreProxy.newGatewayInstance(mDevId);
        ISubDevListener mGateWaySubListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String cid, String dpStr) {
                // Here cid is a node id, so it is mapped to a sub-device bean through the parent
                // id; events from nodes with no known bean are dropped.
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, cid);
                if (null == subDeviceBean) {
                    return;
                }
                String subDevId = subDeviceBean.getDevId();
                DeviceBean parentDeviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                // Parents flagged as 433 Wi-Fi send sub-device data points through their own
                // publish call; every other parent uses the generic sub-device path.
                if (parentDeviceBean.is433Wifi()) {
                    mManager.publishWifiSubDevDpDataChange(subDevId, dpStr);
                } else {
                    mManager.publishSubDevDps(subDevId, dpStr);
                }
            }

            @Override
            public void onSubDevRemoved(String subDevId) {
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getDeviceBean(subDevId);
                // The "rm" and "add" strings tell the panel which way the change went; the info
                // map is null when the bean can no longer be found.
                mManager.publishSubDevAddOrRemove(subDevId, "rm", getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevAdded(String subDevId) {
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getDeviceBean(subDevId);
                mManager.publishSubDevAddOrRemove(subDevId, "add", getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevInfoUpdate(String subDevId) {
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getDeviceBean(subDevId);
                mManager.publishSubInfoUpdate(subDevId, getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> online, List<String> offline) {
                for (String item : online) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, item);
                    if (null == subDeviceBean) {
                        continue;
                    }
                    mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));

                }

                for (String item : offline) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, item);
                    if (null == subDeviceBean) {
                        continue;
                    }
                    mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));

                }

            }
        };

        // This registration is undone in onDestroy and before a relink rebuild, so there is only
        // one listener at a time.
        mGateWayDevice.registerSubDevListener(mGateWaySubListener);
    }

    /**
     * The upgrade check runs on the UI thread, and isBLEDevice is read when the runnable executes,
     * not when it is posted.
     */
    private void initUpgrade() {
        mUpgradeManager = new OTAUpgradeManager();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.isZigBeeSubDev();
        }
        return false;
    }

    private boolean isBLEDevice() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean != null) {
            // Only an ability value of exactly 5 counts as BLE; a missing bean gives false.
            return deviceBean.getAbility() == 5;
        }
        return false;
    }

    private void initDeviceListener() {
        mDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
                if (dpsInfoBean == null) {
                    return;
                }

                String data = dpsInfoBean.getDps();
                if (TextUtils.equals(devId, mDevId)) {
                    final Map<String, Long> dpsTime = dpsInfoBean.getDpsTime();
                    final int dpsSouce = dpsInfoBean.getDpsSource();
                    L.i("<==>", "Report dps = " + data + ", dpsTime = " + dpsTime + ", dpsSource = " + dpsSouce);
                    // The same payload is published twice: first with per-dp timestamps and
                    // source, then as plain dps, so listeners on either channel see it.
                    mManager.publishDpsWithTime(data, dpsTime, dpsSouce);
                    mManager.publishDps(data);
                } else {
                    L.i("<==>", "Report sub dev dps：" + data);
                    mManager.publishSubDevDps(devId, data);
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                // The "device unbound" dialog is routed to home only when the removal did not come
                // from this app, the panel is not finishing and some activity is in the
                // foreground.
                if (!isSelfRemove && !mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                    final UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                    urlBuilder.putString("event_type", "show_dialog");
                    urlBuilder.putString("dialog_id", "devRemove");
                    urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                mManager.notifyDevOnline(online);
                // After the cloud online flag is pushed, the local-network flag is re-read from
                // the bean so the panel gets both.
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
    public void getDp(String dpId, IResultCallback callback) {
        // The data-point calls below hand straight off to the current mDevice; the callback gets
        // its result from the device layer.
        mDevice.getDp(dpId, callback);
    }

    @Override
    public void send(String dpCode, IResultCallback callback) {
        mDevice.publishDps(dpCode, callback);
    }


    @Override
    public void sendCustomOrderDpData(String dps, String keyValue, IResultCallback callback) {
        mDevice.publishDps(dps, keyValue, callback);
    }

    @Override
    public void sendByIntranet(String data, IResultCallback callback) {
        // Forces the local (LAN) publish mode; sendByInternet below forces the cloud mode instead.
        mDevice.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String data, IResultCallback callback) {
        mDevice.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dpIds, callback);
    }

    /**
     * The four alarm methods below build the same bundle, with the gateway and device extras both
     * set to mDevId. The dp variants route to "newAlarm" and the BLE variants to "bleAlarm"; the
     * WithFilter variants add enableFilter.
     */
    @Override
    public void gotoDpAlarmActivity(String dpCode, String taskName, int repeatMode, int color) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpCode);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putInt("extra_title_background_color", color);
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "newAlarm", bundle);
        UrlRouter.execute(builder);
    }

    @Override
    public void gotoBleAlarmActivity(String dpCode, String taskName, int repeatMode, int color) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpCode);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putInt("extra_title_background_color", color);
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "bleAlarm", bundle);
        UrlRouter.execute(builder);
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dpCode, String taskName, int repeatMode, boolean filterDp, int color) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putBoolean("enableFilter", filterDp);
        bundle.putString("extra_dp", dpCode);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putInt("extra_title_background_color", color);
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "newAlarm", bundle);
        UrlRouter.execute(builder);
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dpCode, String taskName, int repeatMode, boolean filterDp, int color) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putBoolean("enableFilter", filterDp);
        bundle.putString("extra_dp", dpCode);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putInt("extra_title_background_color", color);
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "bleAlarm", bundle);
        UrlRouter.execute(builder);
    }

    /**
     * The older alarm route takes only the ids and the dp code, with no task name, repeat mode or
     * colour.
     */
    @Override
    public void gotoAlarmActivity(String dpCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpCode);
        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "alarm", bundle);
        UrlRouter.execute(builder);
    }

    private boolean isDevExist() {
        return InnerDeviceCoreProxy.getDeviceBean(mDevId) != null;
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // The device is checked locally before any network call; a missing bean ends at once with
        // error code "11002".
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            RNPanelBusiness business = new RNPanelBusiness();
            business.getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                    // The network result is passed on as it is: failure gives the response's error
                    // code and message, success gives the property map.
                    if (callback != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Map map, String s) {
                    if (callback != null) {
                        callback.onSuccess(map);
                    }

                }
            });
        }
    }

    @Override
    public void saveDeviceProperty(final String code, String data, final IResultCallback callback) {
        // Same existence check as getDeviceProperty; success reports with no value and ignores the
        // returned Boolean.
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            RNPanelBusiness business = new RNPanelBusiness();
            business.saveDeviceProperty(0, mDevId, code, data, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                }
            });

        }
    }

    @Override
    public int getMenuType() {
        // Shared devices get menu type 4; owned devices get 2 if the bean supports groups and 1
        // otherwise, for example an owned device with no group support gives 1.
        if (isShare()) {
            return 4;
        } else {
            boolean supportGroup = isSupportGroup();
            return !supportGroup ? 1 : 2;
        }
    }

    private boolean isSupportGroup() {
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        // A missing bean counts as no group support.
        return dev != null && dev.isSupportGroup();
    }

    /**
     * Returns the taste flag so the caller can pass it along, and for taste devices also queues
     * the "not supported" toast on the handler.
     */
    private boolean isTasteDeviceMoreClick() {
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    public void onEvent(SelfRemove model) {
        isSelfRemove = true;
    }

    /**
     * Pauses the upgrade manager too; the null check covers a manager that was never created.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        // Messages handled here still go on to the parent, whose result is returned for every
        // message.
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
    public void onEvent(ScanEventModel model) {
        mManager.scanResult(model);
    }

    @Override
    public void onEvent(DevRelinkEventModel model) {
        // Only relinks of this panel's own device are handled; the panel is told it is online
        // before the instances are rebuilt.
        if (model.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            // 重新连接并且不是蓝牙设备后刷新设备所有信息
            if (!isBLEDevice()) {
                // updateTuyaDevice replaces mDevice and mGateWayDevice and registers new
                // listeners, so the old instances are destroyed and the old listeners
                // unregistered first.
                mDevice.onDestroy();
                if (mGateWayDevice != null) {
                    mGateWayDevice.unRegisterSubDevListener();
                }
                updateTuyaDevice();
            }
        }
    }

    /**
     * Takes the id from the callback, so the bean looked up is the one the event came from;
     * nothing is sent if no bean is found.
     */
    private void checkLocalOnline(String devId) {
        DeviceBean device = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (device != null) {
            mManager.notifyDevLocalOnline(device.getIsLocalOnline());
        }
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first, then the device instance, the gateway listener and the
        // upgrade manager; finally any showing toast is cancelled.
        super.onDestroy();
        mDevice.onDestroy();
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }

        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }

        ToastUtil.cancel();
    }


    @Override
    public String getTitle() {
        // Returns an empty title rather than null when the device is no longer in the local cache.
        DeviceBean device = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (device == null) {
            return "";
        } else {
            return device.getName();
        }
    }


    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = null;
        // Taste devices are read from the taste-device registry; all others are read from the
        // device cache. Either may be missing, and then the result is null.
        if (mIsTasteDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(mDevId);
        } else {
            deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // Callers must handle null; the sub-device listeners pass this result on even when the
        // bean lookup failed.
        if (deviceBean == null) {
            return null;
        }
        long homeId = PanelUtil.getHomeId(mContext);
        long roomId = PanelUtil.getRoomId(deviceBean.getDevId());
        WritableMap map = Arguments.createMap();

        //能力依赖参数
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        //设备在线
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        //设备状态传值
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        //设备"特征"字段值
        map.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        //capability  能力
        if (deviceBean.getProductBean() != null) {
            // Capability is written only when a product bean exists, so the panel may find the key
            // missing.
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }

        map.putString("category", deviceBean.getCategory());
        map.putString("categoryCode", deviceBean.getCategoryCode());
        //设备能力标识
        map.putInt("ability", deviceBean.getAbility());
        //Icon url
        map.putString("icon", deviceBean.getIconUrl());
        //devId
        map.putString("devId", deviceBean.getDevId());
        // gwId is filled with the device's own id, not with a parent id; parentId and parentDevId
        // further down carry the parent relations.
        map.putString("gwId", deviceBean.getDevId());
        //device名字
        map.putString("name", deviceBean.getName());
        //面板（UI相关）
        map.putString("ui", deviceBean.getUi());
        //设备版本号
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));

        map.putBoolean("isVDevice", mIsTasteDevice);
        // Keeps the text before the first underscore, for example "panelA_2" gives "panelA"; a ui
        // string without an underscore is kept whole.
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));

        //局域网是否在线
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        //PCC
        map.putString("pcc", "");
        //ZB子设备nodeId
        map.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        // WritableMap has no long setter, so the home and room ids are stored as doubles.
        map.putDouble("homeId", homeId);
        map.putDouble("roomId", roomId);
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("parentDevId", deviceBean.getParentDevId());
        map.putString("uuid", deviceBean.getUuid());
        map.putDouble("activeTime", deviceBean.getTime());
        map.putDouble("devAttribute", deviceBean.getDevAttribute());

        // dpName is added only when the bean has at least one entry; a missing or empty map leaves
        // the key out.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            map.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }

        return map;
    }

    @Override
    public void gotoMoreActivity() {
        // Arguments are evaluated left to right, so the taste toast is queued before the menu type
        // and title are read; -1L goes in the last parameter.
        PanelUtil.gotoMoreActivity(mContext, isTasteDeviceMoreClick(), getMenuType(), mDevId, getTitle(), -1L);
    }

    /**
     * 针对超长日志打印进行切割打印
     */
    public static void e(String TAG, String msg) {
        // An empty or null tag or message logs nothing.
        if (TextUtils.isEmpty(TAG)) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Long messages are logged in pieces of 3072 characters: a 7000-character message gives
        // two lines of 3072 and a final line of 856.
        int MAX_LOG_LENGTH = 3 * 1024;
        long sub = msg.length();
        if (sub <= MAX_LOG_LENGTH) {
            L.e(TAG, msg);
        } else {
            // Each pass logs the first chunk and keeps the rest, and the loop stops once 3072 or
            // fewer characters remain; the line after it logs that remainder.
            while (msg.length() > MAX_LOG_LENGTH) {
                String logStr = msg.substring(0, MAX_LOG_LENGTH);
                msg = msg.substring(MAX_LOG_LENGTH);
                L.e(TAG, logStr);
            }
            L.e(TAG, msg);
        }
    }
}
