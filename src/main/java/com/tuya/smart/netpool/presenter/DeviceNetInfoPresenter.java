/*
 * Presenter for a device's network info screen, bound to the `devId` taken from the launching
 * intent. `getDeviceNetInfo` first checks whether the device is online over LAN or MQTT. If it is,
 * the presenter asks the SDK wifi backup manager for the current connection and passes the result
 * to the view as wifi or wired. If not, it shows an offline dialog. The two navigation methods
 * pass the same `devId` on to the follow-up screens. `onDestroy` drops the context and view and
 * releases the manager.
 */
package com.tuya.smart.netpool.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.netpool.activity.DeviceNetListActivity;
import com.tuya.smart.netpool.activity.StandbyNetActivity;
import com.tuya.smart.netpool.view.IDeviceNetInfoView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBackup;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceNetInfoPresenter extends BasePresenter {
    private final String TAG = "DeviceNetInfoPresenter";

    private Context context;

    private String devId;

    private IDeviceNetInfoView view;

    private ITuyaWifiBackup wifiBackup;

    public DeviceNetInfoPresenter(Context context, IDeviceNetInfoView view, Intent intent) {
        super(context);
        this.context = context;
        this.view = view;
        // The `devId` extra selects both the device and its backup manager; the follow-up screens
        // receive it under the same key.
        this.devId = intent.getStringExtra("devId");
        this.wifiBackup = TuyaHomeSdk.getWifiBackupManager(devId);

    }

    public void getDeviceNetInfo() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Being online over either channel is enough; only when both LAN and MQTT are offline is
        // the request skipped.
        if (dev.getCommunicationOnline(CommunicationEnum.LAN) ||
                dev.getCommunicationOnline(CommunicationEnum.MQTT)) {
            wifiBackup.getCurrentWifiInfo(new ITuyaDataCallback<CurrentWifiInfoBean>() {
                @Override
                public void onSuccess(CurrentWifiInfoBean result) {
                    // A `network` value of 0 means a wifi display and 1 a wired display; any other
                    // value leaves the view unchanged.
                    if (result.network == 0) {
                        view.showWifiInfo(result);
                    } else if (result.network == 1) {
                        view.showWiredNetwork(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Failures are only logged, so the screen keeps whatever it showed before.
                    L.i(TAG, errorMessage);
                }
            });
        } else {
            view.showOfflineDialog();
            return;
        }
    }

    public void goStandbyNetActivity() {
        Intent intent = new Intent(context, StandbyNetActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    public void goDeviceNetListActivity() {
        Intent intent = new Intent(context, DeviceNetListActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        view = null;
        // Releases the backup manager created in the constructor for this `devId`.
        wifiBackup.onDestroy();
    }
}
