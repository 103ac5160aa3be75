/*
 * Handles the route that fires when an alarm notification is acted on: the action string in the
 * bundle is looked up as an alarm identifier. The alert is closed first, and then the method needs
 * a stored alarm and a logged-in user. If the panel screen for that alarm's device is already
 * open, the app is only brought to the foreground. Otherwise the device is queried asynchronously,
 * and its panel is opened from the live family home activity through the panel-caller service.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db.AlarmDao;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.utils.SystemHelper;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ActivityStackUtil;

public class LocalAlarmApp extends ModuleApp {
    private static final String TAG = "OpenPanelReceiver";

    /**
     * Class name used to find the panel activity in the activity stack; checkInPanel reads the
     * devId extra of that activity.
     */
    private static final String panelActivityName = "com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity";

    @Override
    public void route(final Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle.getString("action");
        if (TextUtils.isEmpty(action)) {
            L.d(TAG, "no action");
            return;
        }
        AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(action);
        // Runs before the null check, so the sound and notification are cleared even when no
        // stored alarm matches; closeAlarmAlert tolerates a null bean.
        FindAlarmNotifyInstance.getInstance().closeAlarmAlert(alarmBean);
        if (alarmBean == null) {
            L.d(TAG, "no alarmBean");
            return;
        }
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            L.d(TAG, "no login");
            return;
        }
        // The alarm's bizId is treated as the device id for both the open-panel check and the
        // device query.
        final String devId = alarmBean.getBizId();


        // panel of this device already open: just bring the app to front
        if (checkInPanel(devId)) {
            if (!SystemHelper.isRunningForeground(context)) {
                SystemHelper.setTopApp(context);
            }
            return;
        }


        //emit into home activity
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (deviceBean == null) {
                    L.d(TAG, "DeviceBean none");
                    return;
                }
                goPanel(context, deviceBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });


    }


    /**
     * Opening the panel needs a live FamilyHomeActivity to launch from; when none is found, or the
     * service is absent, nothing happens.
     */
    private static void goPanel(Context context, DeviceBean deviceBean) {
        AbsPanelCallerService panelcallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        String activityName = "com.tuya.smart.hometab.activity.FamilyHomeActivity";
        Activity homeActivity = ActivityStackUtil.findActivityByName(activityName);
        if (homeActivity == null || homeActivity.isFinishing()) {
            L.d(TAG, "FamilyHomeActivity none");
            return;
        }
        if (panelcallerService != null) {
            panelcallerService.goPanelWithCheckAndTip(homeActivity, deviceBean.getDevId());
        }
    }


    /**
     * TextUtils.equals returns true when both values are null, so a panel without a devId extra
     * matches a null device id.
     */
    private boolean checkInPanel(String devId) {
        Activity activity = ActivityStackUtil.findActivityByName(panelActivityName);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            String panelDevId = intent.getStringExtra("devId");
            if (TextUtils.equals(panelDevId, devId)) {
                return true;
            }
        }

        return false;
    }


}
