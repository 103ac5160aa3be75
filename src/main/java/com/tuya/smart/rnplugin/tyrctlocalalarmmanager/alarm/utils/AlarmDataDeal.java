/*
 * Schedules and cancels one exact wake-up alarm for an AlarmBean through the system AlarmManager,
 * delivered as a broadcast to LocalAlarmReceiver. setAlarm and cancelAlarm both build their
 * PendingIntent with createPendingIntent, so the same request code, component and action (the
 * bean's identify value) let a cancel match the alarm that was set. The private no-argument
 * constructor leaves every field null, so only the two-argument constructor gives a usable
 * instance.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver;

public class AlarmDataDeal {
    private AlarmManager alarmManager;
    private Context context;
    private AlarmBean alarmBean;

    private AlarmDataDeal() {

    }

    public AlarmDataDeal(Context context, AlarmBean alarmBean) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.alarmBean = alarmBean;
    }


    /**
     * 设置一次定时器
     */
    public void setAlarm() {
        if (alarmBean == null || context == null) {
            return;
        }
        // A paused alarm (isPause equal to 1) is never scheduled; any other value goes on to the
        // time check.
        if (alarmBean.getIsPause() == 1) {
            return;
        }
        //获取当前时间点的时间戳
        long currTime = System.currentTimeMillis();
        //获取定时器时间点的时间戳
        long alarmTime = new Double(alarmBean.getNotifyTime()).longValue();

        // notifyTime is read as epoch milliseconds, truncated to a long, and compared with the
        // wall clock; a time already past schedules nothing, e.g. a notifyTime 1000 ms before now
        // is skipped rather than fired at once.
        if (currTime < alarmTime) {//如果当前时间点小于定时器的时间点，则设置定时器

            // Below API 23 setExact is used; from API 23 setExactAndAllowWhileIdle lets the alarm
            // fire in Doze idle mode, and RTC_WAKEUP wakes the device at that wall-clock time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, createPendingIntent());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, createPendingIntent());
            }
        }
    }


    /**
     * 取消定时器
     */
    public void cancelAlarm() {
        if (alarmBean == null || context == null) {
            return;
        }
        PendingIntent pendingIntent = createPendingIntent();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Request code 100 is shared by every alarm, so alarms differ only by the action taken from
     * identify; two beans with the same identify map to one PendingIntent.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, LocalAlarmReceiver.class);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver.LocalAlarmReceiver"));
        intent.setAction(alarmBean.getIdentify());
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

}
