/*
 * Keeps stored local alarms and their scheduled triggers in step for each device, through one
 * shared instance. Each change writes AlarmDao first, when the application is available, and then
 * schedules or cancels the alarm through a new AlarmDataDeal per bean. setAllAlarm replaces all of
 * a device's alarms in one call and reports the stored result as JSON.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db.AlarmDao;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.utils.AlarmDataDeal;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class LocalAlarmManager {
    private static volatile LocalAlarmManager instance;

    private LocalAlarmManager() {
    }

    public static LocalAlarmManager getInstance() {
        if (instance == null) {
            synchronized (LocalAlarmManager.class) {
                if (instance == null) {
                    instance = new LocalAlarmManager();
                }
            }
        }

        return instance;
    }


    /**
     * 设置闹钟
     *
     * @param alarmBean 闹钟信息
     * @return 是否设置成功
     */
    public boolean editAlarm(AlarmBean alarmBean) {
        // Returns false only when the application is unavailable; in that case nothing is stored
        // or scheduled.
        if (TuyaSdk.getApplication() != null) {
            AlarmDao.insertAlarm(alarmBean);
            AlarmDataDeal alarmDataDeal = new AlarmDataDeal(TuyaSdk.getApplication(), alarmBean);
            alarmDataDeal.setAlarm();
            return true;
        }

        return false;
    }

    /**
     * 删除闹钟
     *
     * @param identify 闹钟标识
     * @return 是否删除成功
     */
    public boolean deleteAlarm(String identify) {
        if (TuyaSdk.getApplication() != null) {
            // The bean is read before deletion because cancelAlarm needs its details, which are
            // gone once the row is removed. An unknown identifier still returns true.
            AlarmBean alarmBean = AlarmDao.queryAlarmByIdentify(identify);
            AlarmDao.deleteAlarm(identify);
            if (alarmBean != null) {
                AlarmDataDeal alarmDataDeal = new AlarmDataDeal(TuyaSdk.getApplication(), alarmBean);
                alarmDataDeal.cancelAlarm();
            }
            return true;
        }

        return false;
    }

    /**
     * An empty bizId returns null. An empty alarm string changes nothing and only returns the
     * stored alarms, so the method also serves as a query.
     */
    public String setAllAlarm(String bizId, String alarmBeans) {
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        if (!TextUtils.isEmpty(alarmBeans)) {
            // Parsing happens before the application check; fastjson throws on malformed JSON.
            List<AlarmBean> newAlarms = JSONObject.parseArray(alarmBeans, AlarmBean.class);
            if (TuyaSdk.getApplication() != null) {
                List<AlarmBean> oldAlarms = AlarmDao.queryAlarmOfDevice(bizId);
                if (oldAlarms != null) {
                    // Old triggers are cancelled from the stored beans before their rows are
                    // deleted. For example, a device with 3 stored alarms and a payload of 2 gets
                    // 3 cancellations, its rows replaced by the 2, and 2 new schedules.
                    for (AlarmBean oldAlarm : oldAlarms) {
                        AlarmDataDeal oldAlarmDeal = new AlarmDataDeal(TuyaSdk.getApplication(), oldAlarm);
                        oldAlarmDeal.cancelAlarm();
                    }
                }
                AlarmDao.deleteAlarms(bizId);
                AlarmDao.insertAlarm(newAlarms);
                for (AlarmBean alarmBean : newAlarms) {
                    AlarmDataDeal alarmDataDeal = new AlarmDataDeal(TuyaSdk.getApplication(), alarmBean);
                    alarmDataDeal.setAlarm();
                }
            }
        }

        // The result is read back from AlarmDao, not from the parsed payload, so it shows what was
        // actually stored.
        if (TuyaSdk.getApplication() != null) {
            List<AlarmBean> storedAlarms = AlarmDao.queryAlarmOfDevice(bizId);
            return JSONObject.toJSONString(storedAlarms);
        }
        return null;
    }

}
