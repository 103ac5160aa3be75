package com.tuya.smart.message.base.model.nodisturb;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.List;

public interface INoDisturbMoreSettingModel {
    void switchPushStatusByType(PushType pushType, boolean checked);

    List<MenuBean> getNoDisturbMoreSettingList();

    void onDestroy();
}
