/*
 * Checks permissions, Bluetooth and, below Android S, GPS before allowing a Bluetooth scan. It
 * also runs two one-shot timers that tell the view no device was found, and reports Bluetooth
 * being switched off. The constructor registers a broadcast receiver on the activity; destory
 * unregisters it and cancels any pending timers, so the two calls pair up. checkPermission calls
 * mView.startScan only when every check on its path passes. Otherwise it requests the missing
 * permission, shows a GPS dialog, or leaves the outcome to BLEUtil.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.base.ScanDeviceActivity;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ScanDevicePresenter {

    private static final String TAG = "ScanDevicePresenter";

    /**
     * Delays in milliseconds: 5000 ms (5 s) for the bottom-view notice, and 60000 ms (1 min) for
     * the final no-device notice.
     */
    public static final int NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW = 5000;
    public static final int NO_FIND_DEVICE_DELAY_TIME_TIMEOUT = 60000;

    private IScanDeviceView mView;
    private Activity mActivity;
    private CheckPermissionUtils checkPermission;

    public ScanDevicePresenter(IScanDeviceView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
        checkPermission = new CheckPermissionUtils(activity);
        // The action string matches BluetoothAdapter.ACTION_STATE_CHANGED, the only action the
        // receiver handles. The receiver stays registered until destory.
        activity.registerReceiver(getReceiver(), new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    }

    /**
     * Request codes passed to the permission and Bluetooth requests below. REQUEST_OPEN_BLE is
     * used both for the Bluetooth permission request and for the enable check.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    public static final int REQUEST_OPEN_BLE = 1234;

    public void checkPermission() {
        if (PermissionUtil.checkLocationPermission(mActivity)) {
            // On Android S and above, the Bluetooth runtime permission is checked and the GPS
            // provider is not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (PermissionUtil.checkBluePermission(mActivity)) {
                    if (BLEUtil.checkBLEEnabled(mActivity, REQUEST_OPEN_BLE)) {
                        mView.startScan();
                    }
                } else {
                    PermissionUtil.requestBluePermission(mActivity, REQUEST_OPEN_BLE);
                }
            } else {
                // Below S, if BLE is unsupported or checkBLEEnabled returns false, this method
                // does nothing further.
                if (PermissionUtil.isBleSupported(mActivity) && BLEUtil.checkBLEEnabled(mActivity, REQUEST_OPEN_BLE)) {
                    LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                    // A null LocationManager counts as GPS being disabled, so the dialog is shown.
                    if (!(locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.bleconfig_open_gps_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The settings result comes back to the activity under
                                // ScanDeviceActivity.GPS_REQUEST_CODE.
                                mActivity.startActivityForResult(intent, ScanDeviceActivity.GPS_REQUEST_CODE);
                            }

                            @Override
                            public void onCancelClick() {
                                // Declining to turn on GPS closes the activity.
                                mActivity.finish();
                            }
                        });
                    } else {
                        mView.startScan();
                    }
                }
            }
        } else {
            // Without location permission, nothing else is checked and no scan starts.
            PermissionUtil.requestLocationPermission(mActivity, REQUEST_CODE_FOR_PERMISSION);
        }
    }

    /**
     * Captured in onSubscribe so that stopFindDeviceTimeout can cancel a timer that has not fired
     * yet.
     */
    private Disposable disposable5s, disposable2min;

    /**
     * 5s 未发现设备时通知页面
     */
    public void startFindDeviceTimeout5s() {
        // The timer emits once after 5000 ms and then completes. observeOn moves that completion
        // to the Android main thread, so the view is called there.
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable5s = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Disposing after completion only releases the subscription, and the view
                        // is notified right after.
                        disposable5s.dispose();
                        mView.showNoDeviceFind5s();
                    }
                });
    }

    /**
     * 1min 未发现设备时通知页面
     */
    public void startFindDeviceTimeout() {
        // Same pattern as the 5 s timer, but waits 60000 ms and then calls showNoDeviceFind.
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable2min = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        disposable2min.dispose();
                        mView.showNoDeviceFind();
                    }
                });
    }

    private BroadcastReceiver mStatusReceive;

    /**
     * Created lazily and reused, so the constructor's registerReceiver and the unregister in
     * destory act on the same instance.
     */
    private BroadcastReceiver getReceiver() {
        if (mStatusReceive == null) {
            mStatusReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    switch (intent.getAction()) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED:
                            // A missing extra yields 0. Only STATE_OFF reaches the view; every
                            // other state is only logged.
                            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            L.d(TAG, "bluetooth state change:" + blueState);
                            switch (blueState) {
                                case BluetoothAdapter.STATE_OFF:
                                    mView.bluetoothClose();
                                    break;
                            }
                            break;
                    }
                }

            };
        }

        return mStatusReceive;
    }

    /**
     * The null checks cover timers that were never started. Disposing a pending timer stops its
     * view notification.
     */
    public void stopFindDeviceTimeout() {
        if (disposable5s != null && !disposable5s.isDisposed()) {
            disposable5s.dispose();
        }
        if (disposable2min != null && !disposable2min.isDisposed()) {
            disposable2min.dispose();
        }
    }


    /**
     * Unregisters the receiver registered in the constructor, then cancels both timers.
     */
    public void destory() {
        mActivity.unregisterReceiver(mStatusReceive);
        stopFindDeviceTimeout();
    }
}
