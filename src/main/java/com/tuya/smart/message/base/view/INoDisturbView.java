package com.tuya.smart.message.base.view;

import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;

public interface INoDisturbView {
    void refreshNoDisturbList(ArrayList<DeviceAlarmNotDisturbVO> list);

    void changeNoDisturbStatus(boolean open);
}
