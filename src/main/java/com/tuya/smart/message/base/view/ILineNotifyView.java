package com.tuya.smart.message.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ILineNotifyView {
    void updateList(List<MenuBean> list);

    void jumpToLineDeviceActivity();

    void upDateSwitchStatus(boolean isOpen);

    void upDateCheckedDevice(int size);

    void upDateLineState(String uuid);
}
