/*
 * Searches the local network for gateways, drops any already in the home's device list, and moves
 * to GatewayListActivity once one is found. A main-thread Handler carries three delayed tasks that
 * read shared state: a timeout task that offers a retry or closes the screen, a 1 s task that
 * opens the gateway list, and a 1.5 s task that broadcasts the searchResult list. The constructor
 * starts the timer and the search, and onDestroy stops the search and removes all three tasks. The
 * context must be an Activity, since it is cast for dialogs and navigation.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.activator.ui.body.eventbus.sender.GatewayDiscoverEventSender;
import com.tuya.smart.activator.ui.body.ui.activity.GatewayListActivity;
import com.tuya.smart.activator.ui.body.ui.contract.view.IScanGateway;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class HScanGatewayPresenter extends BasePresenter {
    private Context mContext;
    private IScanGateway mView;
    /**
     * Grows with every accepted gateway and is not cleared by a retry, so each broadcast sends
     * every gateway found so far.
     */
    private List<TyActivatorScanDeviceBean> searchResult = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dialogRunnable;
    private Runnable goNextActivityRunnable;
    private Runnable eventRunable;
    /**
     * Used both as the postDelayed delay in milliseconds (90 s) and as the timeout handed to the
     * gateway search.
     */
    private long timeOut = 90000;
    private TyActivatorScanKey mScanKey;

    public HScanGatewayPresenter(Context context, IScanGateway iScanGateway) {
        super(context);
        mContext = context;
        mView = iScanGateway;
        startTimer();
        startScan();
    }


    private void startTimer() {
        // The runnable is created once and reused, so removeCallbacks in onDestroy reaches every
        // posting of it.
        if (dialogRunnable == null) {
            dialogRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the view is still running when the timer fires, the retry dialog appears;
                    // otherwise the search is stopped and the screen is closed without asking.
                    if (mView.getRunningState()) {
                        showDialog();
                    } else {
                        destroySearcher();
                        mView.finishActivity();
                    }
                }
            };
        }
        handler.postDelayed(dialogRunnable, timeOut);
    }

    private void startScan() {
        // The returned key is the handle destroySearcher needs to stop this search; each restart
        // replaces it.
        mScanKey = TyActivatorScanDeviceManager.INSTANCE.startLocalGatewayDeviceSearch(timeOut, new TyActivatorScanCallback() {
            @Override
            public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {

            }

            @Override
            public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                List<DeviceBean> deviceBeans = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
                boolean isFind = false;
                // A found gateway whose unique id matches a devId in the relation's device list is
                // dropped; with a null or empty list, every found gateway is kept.
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    for (DeviceBean deviceBean : deviceBeans) {
                        if (TextUtils.equals(deviceBean.getDevId(), tyActivatorScanDeviceBean.getUniqueId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind) {
                        return;
                    }
                }

                foundDevice(tyActivatorScanDeviceBean);
            }

            @Override
            public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {

            }

            @Override
            public void scanFinish() {

            }
        });
    }

    private void showDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_mesh_ble_discover_noconnect),
                null, mContext.getString(R.string.ty_add_device_again), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Retrying restarts both the timer and the search.
                destroySearcher();
                startTimer();
                startScan();
            }

            @Override
            public void onCancelClick() {
                // Cancel closes the screen, while the search started earlier is left to onDestroy.
                mView.finishActivity();
            }
        });

    }

    private void foundDevice(TyActivatorScanDeviceBean bluetoothDevice) {
        if (null == bluetoothDevice) {
            return;
        }
        searchResult.add(bluetoothDevice);
        // Each accepted gateway posts both tasks again, and postDelayed does not cancel earlier
        // postings of the same runnable.
        if (searchResult.size() > 0) {
            // Navigation is scheduled only while the view reports it is running; the broadcast is
            // scheduled either way.
            if (mView.getRunningState()) {
                if (goNextActivityRunnable == null) {
                    goNextActivityRunnable = new Runnable() {
                        @Override
                        public void run() {
                            gotoConfigActivity();
                        }
                    };
                }
                handler.postDelayed(goNextActivityRunnable, 1000);
            }
            if (eventRunable == null) {
                eventRunable = new Runnable() {
                    @Override
                    public void run() {
                        GatewayDiscoverEventSender.onDiscoverSearchGW(searchResult);
                    }
                };
            }
            // Runs 500 ms after the navigation task of the same find (1500 ms versus 1000 ms).
            handler.postDelayed(eventRunable, 1500);
        }
    }

    private void gotoConfigActivity() {
        Intent intent = new Intent(mContext, GatewayListActivity.class);
        // If GatewayListActivity is already in the task, the activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the search before clearing the tasks, so no new find can post them again
        // afterwards.
        destroySearcher();
        handler.removeCallbacks(dialogRunnable);
        handler.removeCallbacks(goNextActivityRunnable);
        handler.removeCallbacks(eventRunable);
    }

    private void destroySearcher() {
        if (mScanKey != null) {
            TyActivatorScanDeviceManager.INSTANCE.stopScan(mScanKey);
        }
    }

}
