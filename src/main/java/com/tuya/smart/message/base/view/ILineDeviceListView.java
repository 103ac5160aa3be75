package com.tuya.smart.message.base.view;

import com.tuya.smart.message.base.bean.line.LinePushDeviceBean;

import java.util.ArrayList;

public interface ILineDeviceListView {
    void upDataDeviceList(ArrayList<LinePushDeviceBean> deviceList);
}
