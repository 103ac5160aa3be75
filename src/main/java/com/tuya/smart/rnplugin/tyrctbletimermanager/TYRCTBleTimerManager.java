/*
 * Bridges BLE alarm timers between a React Native panel and the alarm services. Each alarm method
 * first checks that a current activity exists and that its arguments are present, and otherwise
 * replies through error with errorCode 5. It then creates its own RNBleAlarmService or
 * RNBleAlarmSettingService and passes the panel's device id and group id. In the service callback
 * it turns the outcome into a success or error call, then calls onDestroy on that service. The ids
 * are read lazily from the current activity and cached in fields. startConnectDevice instead asks
 * the BLE manager to connect and waits up to 30 s for the device to come online.
 */
package com.tuya.smart.rnplugin.tyrctbletimermanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.base.util.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.timer.ui.service.RNBleAlarmCallBack;
import com.tuya.smart.timer.ui.service.RNBleAlarmService;
import com.tuya.smart.timer.ui.service.RNBleAlarmSettingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mDeviceId and mGroupId are the only fields, and every call shares them through getDeviceID and
 * getGroupID.
 */
public class TYRCTBleTimerManager extends ReactContextBaseJavaModule implements ITYRCTBleTimerManagerSpec {

    @Override
    @ReactMethod
    public void syncBleAlarmList(String category, Callback success, Callback error) {
        // Rejects before any service work when there is no current activity or the category is
        // null or empty; the message comes from the application context because the activity may
        // be absent.
        if (getCurrentActivity() == null || TextUtils.isEmpty(category)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        RNBleAlarmService service = new RNBleAlarmService();
        // The device and group ids are resolved at call time; the service reports back only
        // through the RNBleAlarmCallBack below.
        service.syncBleAlarmList(getDeviceID(), getGroupID(), category, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> timerList) {
                WritableArray writableArray = Arguments.createArray();
                // Maps each AlarmTimerBean to a JS object and exposes the bean's group id as
                // timerId, the key that updateBleAlarm and updateBleAlarmStatus read back.
                for (AlarmTimerBean alarmTimerBean : timerList) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("timerId", alarmTimerBean.getGroupId());
                    writableMap.putString("time", alarmTimerBean.getTime());
                    writableMap.putString("loops", alarmTimerBean.getLoops());
                    writableMap.putString("dps", alarmTimerBean.getValue());
                    writableMap.putString("aliasName", alarmTimerBean.getAliasName());
                    // A status of 0 becomes false and any other value true, so 1 and 2 both map to
                    // true.
                    writableMap.putBoolean("status", alarmTimerBean.getStatus() == 0 ? false : true);
                    writableMap.putBoolean("isAppPush", alarmTimerBean.isIsAppPush());
                    writableArray.pushMap(writableMap);
                }
                // An empty timer list still reaches success as an empty array, and onDestroy runs
                // after the reply on both paths.
                success.invoke(writableArray);
                service.onDestroy();
            }

            @Override
            public void fail(int code, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("errorCode", code);
                writableMap.putString("errorMsg", msg);
                error.invoke(writableMap);
                service.onDestroy();
            }
        });
    }

    @Override
    @ReactMethod
    public void addBleAlarm(String category, ReadableMap timer, Callback success, Callback error) {
        if (getCurrentActivity() == null || TextUtils.isEmpty(category)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        // hasKey checks only that a key is present, not its type; all five keys must be present to
        // pass the gate below.
        boolean timeFlag = timer.hasKey("time");
        boolean dpsFlag = timer.hasKey("dps");
        boolean loopsFlag = timer.hasKey("loops");
        boolean aliasFlag = timer.hasKey("aliasName");
        boolean isAppPushFlag = timer.hasKey("isAppPush");

        if (!timeFlag || !dpsFlag || !loopsFlag || !aliasFlag || !isAppPushFlag) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            // getCurrentActivity() was checked non-null at the top, so the message is read from
            // the activity here.
            writableMap.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        String time = timer.getString("time");
        String loops = timer.getString("loops");
        String aliasName = timer.getString("aliasName");
        boolean isAppPush = timer.getBoolean("isAppPush");
        ReadableMap dpsMap = timer.getMap("dps");
        // take the inner JSON object out of the map's string form
        String dps_temp = dpsMap.toString();
        // begin is the first '{' at index 1 or later, so a brace at index 0 is skipped, and end is
        // the last '}'. For a string such as { m: {"1":true} }, begin lands on the inner brace and
        // end on the outer closing one, so substring gives {"1":true} plus a space that trim
        // removes. Without such a second '{' and a later '}', indexOf returns -1 and substring
        // throws.
        int begin = dps_temp.indexOf("{", 1);
        int end = dps_temp.lastIndexOf("}");
        String mdps = dps_temp.substring(begin, end).trim();

        RNBleAlarmSettingService service = new RNBleAlarmSettingService();
        // mdps is passed as the dps text; on success the callback is invoked with no arguments and
        // the returned timer list is ignored.
        service.addBleAlarm(getDeviceID(), getGroupID(), category, time, mdps, loops, aliasName, isAppPush, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> timerList) {
                success.invoke();
                service.onDestroy();
            }

            @Override
            public void fail(int code, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("errorCode", code);
                writableMap.putString("errorMsg", msg);
                error.invoke(writableMap);
                service.onDestroy();

            }
        });
    }

    @Override
    @ReactMethod
    public void updateBleAlarm(ReadableMap timer, Callback success, Callback error) {
        if (getCurrentActivity() == null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        // No category is taken here; the existing alarm is addressed by timerId, which must be
        // present together with the five keys addBleAlarm requires.
        boolean timerIdFlag = timer.hasKey("timerId");
        boolean timeFlag = timer.hasKey("time");
        boolean dpsFlag = timer.hasKey("dps");
        boolean loopsFlag = timer.hasKey("loops");
        boolean aliasFlag = timer.hasKey("aliasName");
        boolean isAppPushFlag = timer.hasKey("isAppPush");

        if (!timerIdFlag || !timeFlag || !dpsFlag || !loopsFlag || !aliasFlag || !isAppPushFlag) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        String timerId = timer.getString("timerId");
        String time = timer.getString("time");
        String loops = timer.getString("loops");
        String aliasName = timer.getString("aliasName");
        boolean isAppPush = timer.getBoolean("isAppPush");
        ReadableMap dpsMap = timer.getMap("dps");
        // take the inner JSON object out of the map's string form
        String dps_temp = dpsMap.toString();
        // Same extraction as in addBleAlarm: the text from the second '{' up to, but not
        // including, the last '}' becomes the dps string.
        int begin = dps_temp.indexOf("{", 1);
        int end = dps_temp.lastIndexOf("}");
        String mdps = dps_temp.substring(begin, end).trim();
        RNBleAlarmSettingService service = new RNBleAlarmSettingService();
        service.updateBleAlarm(getDeviceID(), getGroupID(), timerId, time, mdps, loops, aliasName, isAppPush, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> timerList) {
                success.invoke();
                service.onDestroy();
            }

            @Override
            public void fail(int code, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("errorCode", code);
                writableMap.putString("errorMsg", msg);
                error.invoke(writableMap);
                service.onDestroy();
            }
        });
    }

    @Override
    @ReactMethod
    public void updateBleAlarmStatus(ReadableMap timer, boolean status, Callback success, Callback error) {
        if (getCurrentActivity() == null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }

        RNBleAlarmService service = new RNBleAlarmService();
        // Only timerId is required from the map; the new on or off state comes from the separate
        // status argument.
        if (!timer.hasKey("timerId")) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getCurrentActivity().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }
        String timerId = timer.getString("timerId");
        service.updateBleAlarmStatus(getDeviceID(), getGroupID(), timerId, status, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> timerList) {
                success.invoke();
                service.onDestroy();
            }

            @Override
            public void fail(int code, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("errorCode", code);
                writableMap.putString("errorMsg", msg);
                error.invoke(writableMap);
                service.onDestroy();
            }
        });
    }

    @Override
    @ReactMethod
    public void deleteBleAlarm(String timerId, Callback success, Callback error) {
        // A null or empty timerId gets the same errorCode 5 reply as a missing activity.
        if (getCurrentActivity() == null || TextUtils.isEmpty(timerId)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("errorCode", 5);
            writableMap.putString("errorMsg", getReactApplicationContext().getString(R.string.error_arg));
            error.invoke(writableMap);
            return;
        }
        RNBleAlarmService service = new RNBleAlarmService();
        service.deleteBleAlarm(getDeviceID(), getGroupID(), timerId, new RNBleAlarmCallBack() {
            @Override
            public void successful(List<? extends AlarmTimerBean> timerList) {
                success.invoke();
                service.onDestroy();
            }

            @Override
            public void fail(int code, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("errorCode", code);
                writableMap.putString("errorMsg", msg);
                error.invoke(writableMap);
                service.onDestroy();
            }
        });
    }

    @Override
    @ReactMethod
    public void startConnectDevice(String devId, Callback successCallback, Callback errorCallback) {
        // The device object is used only to listen for status changes; if newDeviceInstance
        // returns null, no listener is registered and only the 30 s timeout can reply, through
        // errorCallback.
        ITuyaDevice device = InnerDeviceCoreProxy.newDeviceInstance(getDeviceID());
        // Created before the listener so that both the listener and the timeout task can reach it;
        // java.util.Timer runs its task on its own background thread.
        Timer timer = new Timer();
        if (device != null) {
            device.registerDevListener(new IDevListener() {

                @Override
                public void onDpUpdate(String devId, String dpStr) {
                }

                @Override
                public void onRemoved(String devId) {
                    // Removal ends the wait: the pending timeout is cancelled, errorCallback is
                    // invoked and the listener is unregistered.
                    timer.cancel();
                    errorCallback.invoke();
                    device.unRegisterDevListener();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Only an online event for the panel's own device ends the wait; offline
                    // events and other device ids are ignored and leave the timeout running.
                    if (devId.equals(getDeviceID())) {
                        if (online) {
                            timer.cancel();
                            successCallback.invoke();
                            device.unRegisterDevListener();
                        }
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

                }

                @Override
                public void onDevInfoUpdate(String devId) {

                }
            });
        }

        List<BleConnectBuilder> builders = new ArrayList<>();
        // Wraps one builder for the panel device in a list, with setDirectConnect(false) and a
        // scan timeout of 30000, the same figure as the timer's 1000 * 30 millisecond delay below.
        BleConnectBuilder builder = new BleConnectBuilder().setDevId(getDeviceID())
                .setDirectConnect(false)
                .setScanTimeout(30000);
        builders.add(builder);
        InnerDeviceCoreProxy.getBleManager().connectBleDevice(builders);
        // This timer is cancelled when the device comes online or is removed. Otherwise after 30 s
        // errorCallback is invoked. A second invoke of a React Native callback throws, so a
        // maintainer changing this must account for that.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Called with no arguments, so the JS side receives no error detail when the wait
                // times out.
                errorCallback.invoke();
                if (device != null) {
                    device.unRegisterDevListener();
                }
            }
        }, 1000 * 30);
    }

    @Override
    @ReactMethod
    public String getName() {
        // The name JS uses to look up this module.
        return "TYRCTBleTimerManager";
    }

    public TYRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Cached ids shared by all calls, filled lazily by getDeviceID and getGroupID rather than in
     * the constructor.
     */
    @Deprecated
    private String mDeviceId;
    @Deprecated
    private Long mGroupId;

    /**
     * Reads the panel device id from the current activity only while mDeviceId is null or empty,
     * and otherwise returns the cached value. With no current activity it stores and returns an
     * empty string, so the next call made while an activity is present reads the id again.
     */
    private String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceId) && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }
        return mDeviceId;
    }

    /**
     * Looks up the group id only while mGroupId is null and an activity exists, and with no
     * activity stores and returns -1; the Long field is unboxed to long on return.
     */
    private long getGroupID() {
        if (mGroupId == null && getCurrentActivity() != null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mGroupId = (long) -1;
        }
        return mGroupId;
    }

}
