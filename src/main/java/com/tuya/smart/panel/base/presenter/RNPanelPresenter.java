/*
 * Abstract presenter base for a React Native panel screen. The constructor reads the share flag
 * from the launching intent, creates one RNPanelEventManager, registers itself on the SDK event
 * bus and registers a Bluetooth state receiver. Bus events, Bluetooth changes, pause and resume,
 * and gateway sub-device data updates are all relayed through that manager. They reach JS only
 * once setReactContext has supplied a context. onDestroy undoes each registration, and subclasses
 * supply sending, device info, menus and navigation.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent, IGeneralEvent {
    public static final String TAG = "RNPanelPresenter";
    //分享
    public static final String EXTRA_SHARE = "share";

    /**
     * Menu type codes returned by getMenuType implementations; TYPE_MENU_GROUP is an instance
     * field rather than static, so it is reached through an instance.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    public final int TYPE_MENU_GROUP = 3;
    public static final int TYPE_MENU_SHARE = 4;
    public static final int TYPE_MENU_GROUP_SHARE = 5;

    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 6;
    public static final int TYPE_MENU_MESH_GROUP = 7;
    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;


    /**
     * The hosting activity; it supplies the intent for the share flag and registers and
     * unregisters the receiver.
     */
    protected final Activity mContext;
    /**
     * Created in the constructor and used for every event this presenter relays to JS.
     */
    protected RNPanelEventManager mManager;

    private boolean mShare;

    /**
     * 网关设备通道逻辑
     */
    private ITuyaGateway mGateWayDeviceByDevId;

    /**
     * Order matters: mContext must be set before initShareData reads its intent, and mManager must
     * exist before the event bus and receiver can call back into it.
     */
    public RNPanelPresenter(Activity context) {
        mContext = context;
        initShareData();

        mManager = new RNPanelEventManager();
        TuyaSdk.getEventBus().register(this);
        initStatusReceive();
    }

    /**
     * Subclasses choose the channel: send leaves the route open, while the other two force the
     * local network or the cloud.
     */
    public abstract void send(String dpsString, IResultCallback callback);

    public abstract void sendByIntranet(String dpsString, IResultCallback callback);

    public abstract void sendByInternet(String dpsString, IResultCallback callback);

    public abstract String getTitle();

    public abstract int getMenuType();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);

    public abstract Object getDevInfo();

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String key, String value, IResultCallback callback);

    public abstract void getDp(String dpId, IResultCallback callback);

    public abstract void gotoMoreActivity();

    public abstract void gotoAlarmActivity(String ruleType);

    public abstract void gotoDpAlarmActivity(String defTime, String defWeek, int taskId, int eventId);

    /**
     * Default no-op hooks that subclasses override only when the device supports them.
     */
    public void gotoBleAlarmActivity(String tyDevType, String mac, int taskId, int eventId) {

    }


    public void getDpsInfo(List<Integer> arraryList, IResultCallback callback) {

    }

    public RNPanelEventManager getRNPanelEventManager() {
        return mManager;
    }

    /**
     * Forwards to the manager; until this runs, every relayed event is dropped.
     */
    public void setReactContext(ReactContext reactContext) {
        mManager.setReactContext(reactContext);
    }

    /**
     * Read once at construction; an intent without the extra yields false.
     */
    private void initShareData() {
        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    /**
     * Handles only Bluetooth adapter state changes. STATE_ON sends true and STATE_OFF sends false,
     * while the turning states and a missing extra (default 0) send nothing.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            mManager.notifyBluetoothChanged(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mManager.notifyBluetoothChanged(false);
                            break;
                    }
                    break;


            }
        }
    };

    /**
     * Registered in the constructor and unregistered in onDestroy against the same activity.
     */
    private void initStatusReceive() {
        IntentFilter filterBlue = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (mContext != null && mStatusReceive != null) {
            mContext.registerReceiver(mStatusReceive, filterBlue);
        }
    }

    public boolean isShare() {
        return mShare;
    }

    /**
     * Ties activity lifecycle to JS: pause sends enterBackgroundEvent and resume sends
     * enterForegroundEvent.
     */
    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }

    /**
     * Called by the SDK event bus registered in the constructor; the timer model is not read, only
     * a refresh event is sent.
     */
    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        mManager.alarmTimerUpdate();
    }

    /**
     * Passes the bus event to the manager, which decides from its bundle's action what JS
     * receives.
     */
    @Override
    public void onEvent(GeneralEventModel generalEventModel) {
        mManager.generalEvent(generalEventModel);
    }

    /**
     * If the device's communication id equals its own id, returns without registering anything.
     * Otherwise it opens a gateway for that communication id and listens for sub-device data point
     * updates.
     */
    public void registerGateWay(String devId) {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        String cid = deviceBean.getCommunicationId();
        if (TextUtils.equals(devId, cid)) return;
        mGateWayDeviceByDevId = InnerDeviceCoreProxy.newGatewayInstance(InnerDeviceCoreProxy.getDeviceBean(devId).getCommunicationId());
        ISubDevListener mGateWaySubListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String updatedId, String dpStr) {
                DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                String cid = deviceBean.getCommunicationId();
                String nodeId = deviceBean.getNodeId();
                // Without a node id there is no prefix to match, so nothing is published.
                if (TextUtils.isEmpty(nodeId)) return;
                List<DeviceBean> list = InnerDeviceCoreProxy.getSubDeviceBean(cid);
                for (DeviceBean dev : list) {
                    String thisNodeID = dev.getNodeId();
                    //这里控制一下谁收到数据；只给自己的子设备推送
                    if (!nodeId.equals(thisNodeID)) {
                        if (thisNodeID.startsWith(nodeId)) {
                            mManager.publishSubDevDps(dev.getDevId(), JSON.toJSONString(dev.dps));
                        }
                    }

                }
            }

            @Override
            public void onSubDevAdded(String devId) {

            }

            @Override
            public void onSubDevRemoved(String devId) {

            }

            @Override
            public void onSubDevInfoUpdate(String devId) {

            }

            @Override
            public void onSubDevStatusChanged(List<String> onLineList, List<String> offLineList) {

            }
        };
        // Each call keeps only the latest gateway in the field, and onDestroy unregisters only
        // that one.
        mGateWayDeviceByDevId.registerSubDevListener(mGateWaySubListener);
    }


    /**
     * Nulling mStatusReceive after unregistering keeps a second onDestroy call from unregistering
     * the receiver again.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

        if (mContext != null && mStatusReceive != null) {
            mContext.unregisterReceiver(mStatusReceive);
            mStatusReceive = null;
        }
        // Null when registerGateWay was never called or returned early, so nothing is
        // unregistered.
        if (mGateWayDeviceByDevId != null)
            mGateWayDeviceByDevId.unRegisterSubDevListener();
        mManager.onDestroy();
    }

    /**
     * No-op default; subclasses that support raw hex commands override it.
     */
    public void sendCustomOrderDpData(
            String dev, String dpDataHEXStr, IResultCallback callback) {

    }
}
