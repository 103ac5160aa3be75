/*
 * Shows a device-offline dialog whose message ends with a clickable reconnect link, and runs a BLE
 * reconnect attempt when that link is tapped. The dialog's confirm button routes to network
 * configuration and its cancel button routes to the device details page, through onConfirm and
 * onCancel. A reconnect looks up the device through the timer service, registers this object as
 * its listener and starts a non-direct BLE connect. It then shows a loading dialog and posts a
 * 30-second timeout. The listener callbacks and the timeout share isBleReconnectComplete, so only
 * one of them reports the outcome. showReconnectDialog must run first, because the success path
 * dismisses both dialogs.
 */
package com.tuya.smart.timer.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.timer.sdk.AbsTimerService;
import com.tuya.smart.timer.ui.R;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BleReconnectDialog implements BooleanConfirmAndCancelListener, IDevListener {
    private final String mDeviceId;
    private final Context mContext;
    /**
     * mReconnectDialog is set by showReconnectDialog and mProgressDialog by bleReconnect;
     * onStatusChanged dismisses both without a null check.
     */
    private Dialog mReconnectDialog, mProgressDialog;
    private final AbsTimerService service;
    /**
     * Set again on every reconnect attempt; while it is null, registering and unregistering the
     * listener are skipped.
     */
    private ITuyaDevice mDevice;
    /**
     * Reset to false at the start of each attempt and set to true by onRemoved or by an online
     * status; the timeout runnable acts only while it is still false.
     */
    private boolean isBleReconnectComplete = false;

    public BleReconnectDialog(Context context, String deviceId) {
        mContext = context;
        mDeviceId = deviceId;
        service = MicroContext.getServiceManager().findServiceByInterface(AbsTimerService.class.getName());
    }

    public void showReconnectDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dialog_reconnect, null);
        TextView textView = (TextView) view.findViewById(R.id.tvReconnect);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String msg = mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_message);
        String reconnect = mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_reconnect);
        // The link text is appended alone so the span below can cover indices 0 to its length
        // before the message is added.
        builder.append(reconnect);
        ClickableSpan clickableSpan = new ClickableSpan() {
            //取消下划线显示
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                bleReconnect();
            }
        };
        builder.setSpan(clickableSpan, 0, reconnect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Inserting the message at index 0 moves the span behind it; for example, with a
        // 10-character message and a 4-character link, the span ends up on 10..14.
        builder.insert(0, msg);
        textView.setText(builder);
        // 清除背景色
        textView.setHighlightColor(0);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it onClick never
        // fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing this as the listener routes the two buttons to onConfirm and onCancel.
        mReconnectDialog = FamilyDialogUtils.showCustomDialog(mContext, mContext.getResources().getString(R.string.ty_alarm_ble_alarm_device_offline),
                null, mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_activator),
                mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_back_home), view, this);
    }

    @Override
    public boolean onConfirm(Object result) {
        // 去配网
        gotoActivatorActivity();
        return false;
    }

    @Override
    public boolean onCancel(Object value) {
        gotoHomeActivity();
        return false;
    }

    /**
     * goto home
     */
    private void gotoHomeActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_details"));
    }

    /**
     * 去配网页面
     */
    private void gotoActivatorActivity() {
        // With no device id there is no device to reconnect, so the generic configuration route is
        // used; otherwise the id travels in the bundle under "device_id".
        if (TextUtils.isEmpty(mDeviceId)) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "config_device"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", mDeviceId);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_offline_reconnect", bundle));
        }
    }

    private void bleReconnect() {
        // Clearing the flag stops a completion from an earlier attempt from suppressing this
        // attempt's timeout.
        isBleReconnectComplete = false;
        mDevice = service.getIDevicePlugin(mDeviceId);
        // The listener is registered before the connect starts, so an online event that arrives
        // during the connect is not missed.
        registerDevListener();
        List<BleConnectBuilder>  bleConnectBuilders = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder().setDevId(mDeviceId).
                setDirectConnect(false).setScanTimeout(30000);
        bleConnectBuilders.add(builder);
        service.connectBleDevice(bleConnectBuilders);
        mProgressDialog = ProgressUtils.showLoadingDialog(mContext);
        // Posting on the main looper makes the timeout run on the UI thread, where dismissing the
        // dialog and showing a toast are allowed.
        SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
        safeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                  // The posted runnable is never removed; after success it still runs but finds
                  // the flag set and does nothing.
                  if (!isBleReconnectComplete) {
                      mProgressDialog.dismiss();
                      ToastUtil.showToast(mContext, R.string.ty_alarm_ble_alarm_reconnect_fail);
                      unRegisterDevListener();
                  }
            }
        }, 30 * 1000);
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onRemoved(String devId) {
        // The device id is not checked here, and setting the flag keeps the pending timeout from
        // showing a second failure toast.
        isBleReconnectComplete = true;
        ToastUtil.showToast(mContext , R.string.ty_alarm_ble_alarm_reconnect_fail);
        unRegisterDevListener();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only this device coming online ends the attempt; offline events and events for other ids
        // are ignored, and devId is assumed non-null.
        if (devId.equals(mDeviceId) && online) {
            isBleReconnectComplete = true;
            mProgressDialog.dismiss();
            mReconnectDialog.dismiss();
            unRegisterDevListener();
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {

    }

    private void registerDevListener() {
        if (mDevice != null) {
            mDevice.registerDevListener(this);
        }
    }

    private void unRegisterDevListener() {
        if (mDevice != null) {
            // Called on success, on removal and on timeout, so the listener lives only for one
            // attempt.
            mDevice.unRegisterDevListener();
        }
    }
}
