package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * Stand-in for the device-cloud SDK's local online listener (outside code).
 */
public interface ILocalOnlineStatusListener {
    void onDevUpdate(HgwBean hgwBean, boolean isConnect);

    void onSubDevUpdata(String devId, List<String> onlineList, List<String> offlineList);
}
