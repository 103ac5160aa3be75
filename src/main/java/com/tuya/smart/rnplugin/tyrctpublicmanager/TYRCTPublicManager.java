/*
 * Gives a panel script facts about the phone and access to the app's dialogs. Battery, network,
 * Wi-Fi name, locale and clock format are read straight from Android on each call. Dialogs,
 * loading views, sharing, routing and the status bar act on the current activity. Several methods
 * only re-emit their param as a device event of the same name through TYRCTCommonUtil. Receiver
 * registration and keeping the screen on go through mPresenter, which exists only from the first
 * onHostResume with an activity until the host is destroyed, so those calls need the panel to have
 * been shown.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctpublicmanager.adapter.SimpleListAdapter;
import com.tuya.smart.rnplugin.tyrctpublicmanager.bean.RecommendGoodsBean;
import com.tuya.smart.rnplugin.tyrctpublicmanager.model.RecommendGoodsModel;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The public manager module: the phone (battery, network, screen, clock) and the app's plain
 * dialogs for a panel script, over TYRCTPublicPresenter, made when the panel shows.
 */
public class TYRCTPublicManager extends ReactContextBaseJavaModule implements ITYRCTPublicManagerSpec, LifecycleEventListener {

    /**
     * Created lazily on resume and released on destroy; it is null before the first resume and
     * after teardown.
     */
    private TYRCTPublicPresenter mPresenter;

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    @Override
    public void initialize() {
        // Lifecycle callbacks start only after this registration, so onHostResume is what drives
        // presenter creation.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        // At most one presenter is created: later resumes keep the existing one, and a resume with
        // no current activity leaves the field null.
        if (mPresenter == null && getCurrentActivity() != null) {
            mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Host destroy and bridge teardown share one cleanup. The second run does nothing because
        // the field has been cleared.
        onCatalystInstanceDestroy();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    private void emit(String eventName, ReadableMap data) {
        // Converts the ReadableMap to a HashMap and then to a new WritableMap, so the emitted
        // event carries its own map.
        TYRCTCommonUtil.sendEvent(getReactApplicationContext(), eventName, TYRCTCommonUtil.parseToWritableMap(data.toHashMap()));
    }

    /** The battery's last broadcast state. */
    private Intent batteryState() {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing, or null if none has been sent.
        return getReactApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Answers one of the two callbacks once the user confirms or cancels. */
    private static FamilyDialogUtils.ConfirmAndCancelListener answer(Callback successCb, Callback failureCb) {
        // failureCb may be null, as simpleTipDialog passes it; then a cancel answers nothing.
        return new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                successCb.invoke();
            }

            @Override
            public void onCancelClick() {
                if (failureCb != null) {
                    failureCb.invoke();
                }
            }
        };
    }

    @ReactMethod
    @Override
    public void deviceIsCharging(Callback promise) {
        Intent battery = batteryState();
        // A missing Intent or extra gives -1, which matches neither status, so the answer is
        // false. Both charging and full count as true.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        promise.invoke(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }

    @ReactMethod
    @Override
    public void screenAlwaysOn(boolean enabled) {
        mPresenter.cpuAlwaysOn(enabled);
    }

    @ReactMethod
    @Override
    public void getMobileInfo(Callback promise) {
        Context context = getReactApplicationContext();
        WritableMap info = Arguments.createMap();
        info.putString("platform", "android");
        info.putString("brand", Build.BRAND);
        info.putString("model", Build.MODEL);
        info.putString("systemVersion", Build.VERSION.RELEASE);
        // Only the first locale of the app's configuration is reported, as a language tag such as
        // en-US.
        info.putString("lang", context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        info.putString("appId", context.getPackageName());
        promise.invoke(info);
    }

    /** The battery's level in percent. */
    @ReactMethod
    @Override
    public void battery(Callback promise) {
        Intent battery = batteryState();
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled to percent with integer division: level 57 of scale 200 gives
        // 57*100/200 = 28. A missing or invalid reading gives -1.
        promise.invoke(level < 0 || scale <= 0 ? -1 : level * 100 / scale);
    }

    @ReactMethod
    @Override
    public void back() {
        // Finishes the current activity, which closes the panel page.
        getCurrentActivity().finish();
    }

    @ReactMethod
    @Override
    public void enterForegroundEvent(ReadableMap param) {
        // The event name matches the method name, so JS listeners receive the caller's param back
        // as that event; the other one-line emit methods below work the same way.
        emit("enterForegroundEvent", param);
    }

    @ReactMethod
    @Override
    public void enterBackgroundEvent(ReadableMap param) {
        emit("enterBackgroundEvent", param);
    }

    @ReactMethod
    @Override
    public void addMember(ReadableMap param) {
        emit("addMember", param);
    }

    @ReactMethod
    @Override
    public void linkMember(ReadableMap param) {
        emit("linkMember", param);
    }

    @ReactMethod
    @Override
    public void registerReceiver(String eventType) {
        // Delegates to the presenter by event type, so it works only once the presenter exists
        // (see onHostResume).
        mPresenter.registerReceiver(eventType);
    }

    @ReactMethod
    @Override
    public void unregisterReceiver(String eventType) {
        mPresenter.unregisterReceiver(eventType);
    }

    /** The Wi-Fi network the phone is on, without quotes; empty when none. */
    @ReactMethod
    @Override
    public void getWiFiSsid(Callback promise) {
        WifiManager wifi = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android reports the SSID in quotes, so a quoted "Home" becomes Home. The placeholder
        // <unknown ssid> or a missing connection gives an empty string.
        String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        promise.invoke(ssid == null || "<unknown ssid>".equals(ssid) ? "" : ssid.replace("\"", ""));
    }

    /** WIFI, MOBILE, or NONE when the phone is offline. */
    @ReactMethod
    @Override
    public void getNetworkType(Callback promise) {
        ConnectivityManager connectivity = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Only a connected active network counts. Any connected type other than Wi-Fi, such as
        // Ethernet, is reported as MOBILE.
        if (network == null || !network.isConnected()) {
            promise.invoke("NONE");
        } else {
            promise.invoke(network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @ReactMethod
    @Override
    public void simpleConfirmDialog(String title, String ok, Callback successCb, Callback failureCb) {
        Activity activity = getCurrentActivity();
        // The dialog has no message text, and its cancel button uses the shared ty_cancel string.
        // The adapter answers successCb on confirm and failureCb on cancel.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, null, ok,
                activity.getString(com.tuya.smart.uispecs.R.string.ty_cancel), answer(successCb, failureCb));
    }

    /** The text the user typed goes to successCb. */
    @ReactMethod
    @Override
    public void showEditDialog(String editContent, String hint, Callback successCb, Callback failureCb) {
        Activity activity = getCurrentActivity();
        FamilyDialogUtils.showInputDialog(activity, null, hint, null, editContent, new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String input) {
                // The typed text goes unchanged to successCb; cancel invokes failureCb with no
                // arguments.
                successCb.invoke(input);
                return true;
            }

            @Override
            public void onCancel() {
                failureCb.invoke();
            }
        });
    }

    @ReactMethod
    @Override
    public void showLoading(ReadableMap param) {
        Activity activity = getCurrentActivity();
        // Shown on the UI thread because bridge methods run off it. A param without a title shows
        // an empty one.
        activity.runOnUiThread(() -> ProgressUtils.showLoadingViewFullPage(activity,
                param != null && param.hasKey("title") ? param.getString("title") : ""));
    }

    @ReactMethod
    @Override
    public void onRedPointRefreshEvent(ReadableMap param) {
        emit("onRedPointRefreshEvent", param);
    }

    /** Whether the mall offers goods for the product (cateId: the mall's site). */
    @ReactMethod
    @Override
    public void getRedPointVisibleForProduct(String productId, String cateId, Callback successCb) {
        // Any non-null bean counts as visible and any error answers false. So successCb is the
        // only callback, and it always receives a boolean.
        new RecommendGoodsModel().querySupportRecommendGoods(cateId, productId, new ITuyaResultCallback<RecommendGoodsBean>() {
            @Override
            public void onSuccess(RecommendGoodsBean result) {
                successCb.invoke(result != null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                successCb.invoke(false);
            }
        });
    }

    @ReactMethod
    @Override
    public void hideLoading() {
        // Hidden on the UI thread, matching showLoading.
        getCurrentActivity().runOnUiThread(ProgressUtils::hideLoadingViewFullPage);
    }

    @ReactMethod
    @Override
    public void simpleTipDialog(String tip, Callback successCb) {
        // Only confirm answers; because the failure callback is null, cancelling returns nothing
        // to the script.
        FamilyDialogUtils.simpleTipDialog(getCurrentActivity(), tip, answer(successCb, null));
    }

    /** Opens a page of the app by its route, or a web address in the web container. */
    @ReactMethod
    @Override
    public void jumpTo(String url) {
        // Any url starting with http, https included, goes to the tuyaweb route with the address
        // under the Uri key. Anything else is executed as a route itself.
        if (url.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", url);
            UrlRouter.execute(getCurrentActivity(), "tuyaweb", bundle);
        } else {
            UrlRouter.execute(getCurrentActivity(), url);
        }
    }

    @ReactMethod
    @Override
    public void showPromptDialog(String title, String content, String btnTxt, Callback successCb, Callback failureCb) {
        // Uses the same adapter as the confirm dialog, so successCb answers on confirm and
        // failureCb on cancel.
        FamilyDialogUtils.showConfirmDialog(getCurrentActivity(), title, content, btnTxt, answer(successCb, failureCb));
    }

    /** Whether host is a well-formed domain name. */
    @ReactMethod
    @Override
    public void checkWebHost(String host, Callback successCb) {
        successCb.invoke(host != null && Patterns.DOMAIN_NAME.matcher(host).matches());
    }

    @ReactMethod
    @Override
    public void is24Hour(Callback promise) {
        // Follows the phone's 12/24-hour setting, falling back to the locale's default when that
        // setting is unset.
        promise.invoke(DateFormat.is24HourFormat(getReactApplicationContext()));
    }

    /** A bottom list of texts, defaultName checked; the picked one's index and text go to successCb. */
    @ReactMethod
    @Override
    public void bottomListDialog(ReadableArray dataList, String defaultName, Callback successCb) {
        Activity activity = getCurrentActivity();
        SimpleListAdapter adapter = new SimpleListAdapter(activity);
        adapter.setData(dataList.toArrayList(), defaultName);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // The list view is the dialog's content, with a cancel button below it. The dialog must
        // exist before the click listener is set, because the listener dismisses it.
        Dialog dialog = FamilyDialogUtils.showBottomCustomDialog(activity, null,
                activity.getString(com.tuya.smart.uispecs.R.string.ty_cancel), true, false, list, null);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            // Answers the tapped position and the adapter item's text; tapping the third of [Low,
            // Mid, High] gives 2 and High.
            successCb.invoke(position, String.valueOf(adapter.getItem(position)));
        });
    }

    @ReactMethod
    @Override
    public void scanResult(ReadableMap param) {
        emit("scanResult", param);
    }

    /** Shares {title, content} through the apps the phone offers. */
    @ReactMethod
    @Override
    public void shareMsg(ReadableMap param) {
        // A missing title or content leaves that extra null, and the chooser has no title.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, param.hasKey("title") ? param.getString("title") : null)
                .putExtra(Intent.EXTRA_TEXT, param.hasKey("content") ? param.getString("content") : null);
        getCurrentActivity().startActivity(Intent.createChooser(share, null));
    }

    /** The status bar takes {"color": "#RRGGBB"}. */
    @ReactMethod
    @Override
    public void setSystemBarColor(String configParam) {
        Activity activity = getCurrentActivity();
        // The color is parsed on the calling thread, but the window changes only on the UI thread;
        // for example, #FF0000 gives opaque red.
        int color = Color.parseColor(JSON.parseObject(configParam).getString("color"));
        activity.runOnUiThread(() -> activity.getWindow().setStatusBarColor(color));
    }

    @ReactMethod
    @Override
    public void networkStateChange(ReadableMap param) {
        emit("networkStateChange", param);
    }

    @ReactMethod
    @Override
    public void audioRecorderChange(ReadableMap param) {
        emit("audioRecorderChange", param);
    }
}
