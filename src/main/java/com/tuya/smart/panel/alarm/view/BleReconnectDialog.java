/*
 * Shows a dialog telling the user that a Bluetooth device is offline, with an inline reconnect
 * link and buttons to redo pairing or go back. Tapping the link starts a Bluetooth reconnect,
 * shows a loading dialog and listens on the device for status changes. The listener callbacks and
 * a 30 second timeout on the main looper share isBleReconnectComplete, so whichever marks the
 * attempt done first decides whether failure is reported. showReconnectDialog must run before the
 * link can be tapped, and the online callback dismisses the dialog that it created.
 */
package com.tuya.smart.panel.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BleReconnectDialog implements BooleanConfirmAndCancelListener, IDevListener {

    private final Context mContext;
    private final String mDeviceId;
    /**
     * Set true by onStatusChanged or onRemoved so that the timeout does not report failure again;
     * reset at the start of each reconnect.
     */
    private boolean isBleReconnectComplete = false;
    private ITuyaDevice mDevice;
    private Dialog mReconnectDialog;
    private Dialog mProgressDialog;

    public BleReconnectDialog(Context context, String devId) {
        this.mContext = context;
        this.mDeviceId = devId;
    }

    // 提示设备需要app重连的弹框，根据提示信息点击不同的连接实现
    public void showReconnectDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_dialog_reconnect, null);
        TextView tvReconnect = inflate.findViewById(R.id.tvReconnect);
        SpannableStringBuilder builer = new SpannableStringBuilder();
        String desc = mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_message);
        String reconnect = mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_reconnect);
        builer.append(reconnect);
        // The clickable part is drawn in a fixed link colour with no underline, and tapping it
        // starts the reconnect.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0090FF"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                bleReconnect();
            }
        };
        // The span is set on the reconnect text alone, before desc is inserted in front of it; the
        // insert shifts the span so that only the trailing reconnect words stay clickable.
        builer.setSpan(clickableSpan, 0, reconnect.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builer.insert(0, desc);
        tvReconnect.setText(builer);
        tvReconnect.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
        // highlight hides the press background.
        tvReconnect.setMovementMethod(LinkMovementMethod.getInstance());
        mReconnectDialog = FamilyDialogUtils.showCustomDialog(mContext,
                mContext.getResources().getString(R.string.ty_alarm_ble_alarm_device_offline),
                null,
                mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_activator),
                mContext.getResources().getString(R.string.ty_alarm_ble_alarm_alert_back_home),
                inflate, this);
    }

    // 重新配网
    @Override
    public boolean onConfirm(Object o) {
        gotoActivatorActivity();
        return false;
    }

    // 返回设备列表
    @Override
    public boolean onCancel(Object o) {
        gotoHomeActivity();
        return false;
    }

    private void gotoHomeActivity() {
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "device_details");
        UrlRouter.execute(urlBuilder);
    }

    private void gotoActivatorActivity() {

        // With no device id the generic pairing route is opened; otherwise the offline reconnect
        // route receives the id under device_id.
        if (TextUtils.isEmpty(mDeviceId)) {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "config_device");
            UrlRouter.execute(urlBuilder);
        } else {
            Bundle data = new Bundle();
            data.putString("device_id", mDeviceId);
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "device_offline_reconnect",data);
            UrlRouter.execute(urlBuilder);
        }
    }

    /*
     * 执行蓝牙重连
     */

    private void bleReconnect() {
        isBleReconnectComplete = false;
        // 注册设备监听
        mDevice = TuyaHomeSdk.newDeviceInstance(mDeviceId);
        registerDevListener();
        List<BleConnectBuilder> builders = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder()
                .setDevId(mDeviceId)
                .setDirectConnect(false)
                .setScanTimeout(30 * 1000);
        builders.add(builder);
        TuyaHomeSdk.getBleManager().connectBleDevice(builders);
        // 显示连接提示框
        mProgressDialog = ProgressUtils.showLoadingDialog(mContext);
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after 30 s. If no callback has set the flag by then, it
                // closes the loading dialog, shows the failure toast and releases the listener.
                if (!isBleReconnectComplete) {
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mContext, R.string.ty_alarm_ble_alarm_reconnect_fail);
                    // 注销设备监听
                    unRegisterDevListener();
                }
            }
        }, 30 * 1000);

    }


    @Override
    public void onRemoved(String devId) {
        // Setting the flag keeps the pending timeout from showing a second failure toast.
        isBleReconnectComplete = true;
        ToastUtil.showToast(mContext, R.string.ty_alarm_ble_alarm_reconnect_fail);
        // 注销设备监听
        unRegisterDevListener();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only the watched device coming online counts; offline reports are ignored, so the
        // timeout ends a failed attempt.
        if (devId.equals(mDeviceId)) {
            if (online) {
                isBleReconnectComplete = true;
                mProgressDialog.dismiss();
                mReconnectDialog.dismiss();
                // 注销设备监听
                unRegisterDevListener();
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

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
            mDevice.unRegisterDevListener();
        }
    }

}
