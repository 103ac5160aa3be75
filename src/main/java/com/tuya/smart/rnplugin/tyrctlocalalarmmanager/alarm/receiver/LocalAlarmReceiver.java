/*
 * Looks up the woken alarm by the intent's action and rings it through the shared notifier.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.FindAlarmNotifyInstance;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db.AlarmDao;

/**
 * Woken by the system alarm AlarmDataDeal set; the intent's action is the alarm's identify. A
 * stored alarm that is to be pushed rings with its notification.
 */
public class LocalAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null result, as for an alarm that is no longer found, ends the broadcast without a
        // sound.
        AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(intent.getAction());
        // isPush must be exactly 1, which is AlarmBean's default.
        if (alarmBean != null && alarmBean.getIsPush() == 1) {
            FindAlarmNotifyInstance.getInstance().playAlarm(alarmBean, context);
        }
    }
}
