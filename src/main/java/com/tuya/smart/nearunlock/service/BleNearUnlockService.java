/*
 * Background job that acts on a "type" extra. The cancel type terminates near unlock for the given
 * devId. The open-door type hands openDoorDirectly to the main thread. Any other value, including
 * a missing type, is treated as an iBeacon broadcast whose uuid is passed to findDevice. Work
 * enters only through enqueueWork, which uses a fixed job id.
 */
package com.tuya.smart.nearunlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NearUnlockJobIntentService;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.nearunlock.manager.NearUnlockBusinessLogic;

public class BleNearUnlockService extends NearUnlockJobIntentService {
    /**
     * Fixed id passed with every enqueue of this service.
     */
    private static final int JOB_ID = 9578;
    private static final String TAG = "BleNearUnlockService";
    /**
     * Bound to the main looper, so posted work runs on the main thread, not the thread running
     * onHandleWork.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BleNearUnlockService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate: " + this.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy: " + this.toString());
    }

    public static final String TYPE_CANCEL_IBEACON_NEAR_UNLOCK = "cancelIBeaconNearUnlock";
    //直接打开门锁
    public static final String TYPE_OPEN_DOOR_DIRECTLY = "openDoor";

    @Override
    protected void onHandleWork(Intent intent) {
        String type = intent.getStringExtra("type");
        L.i(TAG, "onHandleWork, type: " + type);
        // TextUtils.equals tolerates a null type; null matches neither constant and falls to the
        // iBeacon branch.
        if (TextUtils.equals(TYPE_CANCEL_IBEACON_NEAR_UNLOCK, type)) {
            //取消iBeacon免密
            L.e(TAG, "handle: " + TYPE_CANCEL_IBEACON_NEAR_UNLOCK + ".");
            String devId = intent.getStringExtra("devId");
            NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(devId);
        } else if (TextUtils.equals(TYPE_OPEN_DOOR_DIRECTLY, type)) {
            L.e(TAG, "handle: " + "openDoorDirectly.");
            String devId = intent.getStringExtra("devId");
            // 直接开门，不需要扫描
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    NearUnlockBusinessLogic.INSTANCE.openDoorDirectly(devId);
                }
            });
        } else {
            //接收到门锁广播
            String uuid = intent.getStringExtra("uuid");
            L.e(TAG, "handle: " + "receive iBeacon from device, uuid: " + uuid);
            NearUnlockBusinessLogic.INSTANCE.findDevice(uuid);
        }
    }
}
