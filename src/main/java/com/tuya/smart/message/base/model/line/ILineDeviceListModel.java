package com.tuya.smart.message.base.model.line;

public interface ILineDeviceListModel {
    void getHomeDeviceListByIds(long homeId);

    void onDestroy();
}
