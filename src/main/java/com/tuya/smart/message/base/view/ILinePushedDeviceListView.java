package com.tuya.smart.message.base.view;

import com.tuya.smart.message.base.bean.line.LinePushDeviceBean;

import java.util.ArrayList;

public interface ILinePushedDeviceListView {
    void upDataDeviceList(ArrayList<LinePushDeviceBean> deviceList);

    void removeItem(LinePushDeviceBean bean);

    void savePushedDeviceSuccess();
}
