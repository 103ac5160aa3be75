package com.tuya.smart.message.base.model.nodisturb;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.List;

public interface INodisturbSwitchModel {
    boolean getAlarm();

    void init();

    void switchPushStatus(boolean open);

    void switchPushStatusByType(PushType pushType, boolean checked);

    List<MenuBean> getNodisturbSwitchList();

    void onDestroy();
}
