package com.tuya.smart.message.base.view;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface ILineFamilyDeviceView {
    void getFamilyHomeIds(List<HomeBean> homeBeans);

    void savePushDeviceSuccess();
}
