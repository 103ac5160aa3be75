package com.tuya.smart.message.base.model.nodisturb;

public interface INoDisturbModel {
    void getNodisturbList();

    void removeNodisturb(long id);

    void editNodisturbAlarm(long nodisturbAlarmId, String startTime, String endTime, String devIds, String loops);

    void nodisturbSetting(boolean open);

    void getNoDisturbStatus();

    void getNoDisturbDeviceList();

    void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops);

    void onDestroy();
}
