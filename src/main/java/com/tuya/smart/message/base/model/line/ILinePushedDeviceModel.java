package com.tuya.smart.message.base.model.line;

import java.util.List;

public interface ILinePushedDeviceModel {
    void getPushedDeviceList();

    void saveFinalPushDeviceList(List<String> devIds);

    void onDestroy();
}
