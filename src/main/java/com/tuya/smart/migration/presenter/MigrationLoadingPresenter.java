/*
 * Shows migration progress and waits for the outcome pushed over the MQTT retain channel. The
 * constructor reads ids from the intent and builds the listener; registerMqtt attaches it and
 * onDestroy detaches it, so registration must come after construction. Intermediate status values
 * refresh the view. A FINISH or FAILED status opens MigrationResultActivity with details copied
 * from the message and closes this screen. initData shows both gateways' icons from the device
 * cache, then the initial state.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.migration.activity.MigrationResultActivity;
import com.tuya.smart.migration.view.IMigrationLoadingView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class MigrationLoadingPresenter extends BasePresenter {
    private static final String STATUS = "transferStatus";
    private Context mContext;
    private IMigrationLoadingView view;
    /**
     * Starts at DEVICE_CONFIG_INIT, so the view shows the first stage before any message arrives.
     */
    private String state;
    private String devId;
    private String name;
    private String sourceGwId;
    private String targetGwId;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private ITuyaMqttRetainChannelListener listener;

    public MigrationLoadingPresenter(Context context, IMigrationLoadingView view, Intent intent) {
        mContext = context;
        this.view = view;
        state = "DEVICE_CONFIG_INIT";
        devId = intent.getStringExtra("dev_id");
        name = intent.getStringExtra("dev_name");
        sourceGwId = intent.getStringExtra("sourceGwId");
        targetGwId = intent.getStringExtra("targetGwId");
        initListener();
    }

    private void initListener() {
        listener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean messageBean) {
                // Only messages with this protocol number are handled; all others are ignored.
                if (messageBean.getProtocol() == 68) {
                    if (messageBean.getData() == null) {
                        return;
                    }
                    L.i("MigrationLoadingPresenter",messageBean.getData().toString());
                    // The payload is nested: the top-level map must hold a "data" object, and that
                    // object's map carries transferStatus and the gateway fields. A message
                    // without "data" is dropped.
                    Map<String, Object> data = messageBean.getData().toJavaObject(Map.class);
                    if (!data.containsKey("data")) return;
                    data = ((JSONObject) data.get("data")).toJavaObject(Map.class);
                    if (data.containsKey(STATUS)) {
                        String status = (String) data.get(STATUS);
                        // These three stage names only update the view; any other status not
                        // matched below is ignored.
                        if (TextUtils.equals("DEVICE_CONFIG_INIT", status) ||
                                TextUtils.equals("DEVICE_DATA_INIT", status) ||
                                TextUtils.equals("OS_CONFIG_INIT", status)) {
                            view.refreshState(status);
                        }
                        // FINISH passes the target gateway name along for the success text, while
                        // FAILED passes failedCode instead. Both carry the timestamp as a long.
                        if (TextUtils.equals("FINISH", status)) {
                            //开始跳到结果页
                            Intent intent = new Intent(mContext, MigrationResultActivity.class);
                            intent.putExtra(STATUS, status);
                            intent.putExtra("sourceGwId", (String) data.get("sourceGwId"));
                            intent.putExtra("targetGwId", (String) data.get("targetGwId"));
                            intent.putExtra("targetGwName", (String) data.get("targetGwName"));
                            // The message must carry currentTimeMillis as a Long for this cast and
                            // unboxing to succeed.
                            intent.putExtra("currentTimeMillis", ((Long) data.get("currentTimeMillis")).longValue());
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                        if (TextUtils.equals("FAILED", status)) {
                            //开始跳到结果页
                            Intent intent = new Intent(mContext, MigrationResultActivity.class);
                            intent.putExtra(STATUS, status);
                            intent.putExtra("sourceGwId", (String) data.get("sourceGwId"));
                            intent.putExtra("targetGwId", (String) data.get("targetGwId"));
                            intent.putExtra("currentTimeMillis", ((Long) data.get("currentTimeMillis")).longValue());
                            intent.putExtra("failedCode", (String) data.get("failedCode"));
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                    }
                }
            }
        };
    }

    public void registerMqtt() {
        ITuyaDevicePlugin mDeviceService = PluginManager.service(ITuyaDevicePlugin.class);
        if (mDeviceService != null) {
            mDeviceService.getMqttChannelInstance().registerMqttRetainChannelListener(listener);
        }
    }

    public void initData() {
        // Either gateway may be absent from the cache; its icon URL then stays null and the view
        // receives null.
        DeviceBean sourceDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(sourceGwId);
        DeviceBean targetDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(targetGwId);
        String sourceUrl = null;
        String targetUrl = null;
        if (sourceDev != null) {
            sourceUrl = sourceDev.getIconUrl();
        }
        if (targetDev != null) {
            targetUrl = targetDev.getIconUrl();
        }
        view.showDeviceIcon(sourceUrl, targetUrl);
        view.refreshState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ITuyaDevicePlugin mDeviceService = PluginManager.service(ITuyaDevicePlugin.class);
        if (mDeviceService != null) {
            // Unregistering the same listener stops further messages from reaching a view that is
            // nulled just below.
            mDeviceService.getMqttChannelInstance().unRegisterMqttRetainChannelListener(listener);
        }
        mContext = null;
        view = null;
    }
}
