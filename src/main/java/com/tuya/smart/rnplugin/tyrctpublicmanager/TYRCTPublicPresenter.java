/*
 * Presenter that tracks battery state and controls keep-screen-on for a host activity. It joins
 * the SDK event bus at construction and stores each BatteryEventModel it receives, which getInfo
 * returns. A BatteryReceiver for battery-changed broadcasts is attached to the activity only on
 * request. onDestroy undoes all three registrations so none outlives the presenter.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.rnplugin.tyrctpublicmanager.receiver.BatteryReceiver;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {
    /**
     * This is the only receiver name the register and unregister methods recognise; any other
     * string is ignored without error.
     */
    public static final String RECEIVER_BATTERY = "receiver_battery";

    protected final Activity mActivity;
    private BatteryReceiver mBatteryReceiver;
    /**
     * Starts as an empty model, so getInfo returns a non-null default before the first battery
     * event arrives.
     */
    private BatteryEventModel mBatteryInfo;

    public TYRCTPublicPresenter(Activity activity) {
        this.mActivity = activity;
        mBatteryInfo = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void registerReceiver(String receiver) {
        if (TextUtils.equals(receiver, RECEIVER_BATTERY)) {
            // The null check makes repeated registration a no-op, so the activity holds at most
            // one BatteryReceiver.
            if (mBatteryReceiver == null) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mBatteryReceiver = new BatteryReceiver();
                mActivity.registerReceiver(mBatteryReceiver, filter);
            }
        }
    }

    public synchronized void unregisterReceiver(String receiver) {
        if (TextUtils.equals(receiver, RECEIVER_BATTERY)) {
            if (mBatteryReceiver != null) {
                // Clearing the field lets a later registerReceiver attach a fresh receiver. It
                // also keeps a second unregister from reaching Android with an unknown receiver,
                // which throws IllegalArgumentException.
                mActivity.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
        }
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }

    /**
     * Toggles the window's FLAG_KEEP_SCREEN_ON; no PowerManager wake lock is taken.
     */
    public void cpuAlwaysOn(boolean enabled) {
        if (enabled) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private synchronized void acquireWakeLock() {
        if (null != mActivity) {
            // Window flags are changed on the UI thread, so the change is posted there and may
            // apply after this method returns.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    private synchronized void releaseWakeLock() {
        if (null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(TYRCTPublicPresenter.RECEIVER_BATTERY);
        // Clearing the flag here keeps the screen from staying forced on after the presenter is
        // destroyed.
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel batteryEventModel) {
        mBatteryInfo = batteryEventModel;
    }


}
