package com.tuya.smart.message.base.model.line;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ILineModel {
    void getSwitchStatus();

    void getPushedDeviceCount();

    List<MenuBean> getLineNotifyItems();

    void closeLinePushStatus();

    String getUserRegion();

    void getEncryptUUid(String nativeUrl, int appId);

    void onDestroy();
}
