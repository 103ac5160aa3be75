package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Stand-in for the device-cloud SDK's local hardware interface (outside code).
 */
public interface ITuyaHardware {
    void registerDevFindListener(IDeviceHardwareFindListener listener);

    void unRegisterDevFindListener(IDeviceHardwareFindListener listener);

    void registerDevConfigListener(IDeviceHardwareConfigListener listener);

    void unRegisterDevConfigListener(IDeviceHardwareConfigListener listener);

    void control(TuyaLocalControlBean bean, IResultCallback callback);

    @Deprecated
    void normalControl(TuyaLocalNormalControlBean bean, IResultCallback callback);

    void control(String devId, int type, byte[] contentBytes, IResultCallback callback);

    void setDevDpMessageListener(ILocalDpMessageRespListener listener);

    void setDevLocalOnlineStatusListener(ILocalOnlineStatusListener listener);

    HgwBean getDevId(String devId);

    void addHgw(HgwBean hgwBean, String devId);

    void addHgw(HgwBean hgwBean);

    void deleteDev(String devId);

    void putHgwBean(String devId, HgwBean hgwBean);

    void removeHgwBean(String devId);

    void removeHgwFromMonitorService(String devId);

    List<HgwBean> queryDev();

    void addOnParsePkgFrameChangeListener(IParsePkgFrameListener listener);

    void removeOnParsePkgFrameChangeListener(IParsePkgFrameListener listener);

    void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener);

    void hardwareLog(int type, String subType, int propertyType, int count);

    void lanGwUpdate(String devId, String filePath, IResultCallback callback);
}
