package com.tuya.smart.message.base.model.line;

import java.util.List;

public interface ILineFamilyDeviceModel {
    void getFamilyList();

    void savePushDeviceList(List<String> devIds);

    void onDestroy();
}
