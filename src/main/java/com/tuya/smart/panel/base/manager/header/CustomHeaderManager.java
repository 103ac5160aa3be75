/*
 * Shared singleton, created on first use through the holder idiom, that stores one optional custom
 * header view provider and looks up a room through the device base info micro-service.
 */
package com.tuya.smart.panel.base.manager.header;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.device.base.info.api.bean.RoomBean;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * Description: 设备面板自定义Header UI Manager管理类
 */
public class CustomHeaderManager {

    private ICustomHeaderView iCustomHeaderView;

    private CustomHeaderManager() {

    }

    public static CustomHeaderManager getInstance(){
        return CustomHeaderManager.Holder.instance;
    }

    private static class Holder{
        private static final CustomHeaderManager instance = new CustomHeaderManager();
    }

    /**
     * Replaces any earlier provider and null clears it; since the instance is shared, the last
     * caller's value is what every reader gets.
     */
    public void setCustomHeaderView(ICustomHeaderView iCustomHeaderView) {
        this.iCustomHeaderView = iCustomHeaderView;
    }

    public ICustomHeaderView getCustomHeaderView() {
        return iCustomHeaderView;
    }

    /**
     * Returns null when no AbsDevBaseInfoService is registered; otherwise it passes all three
     * arguments straight to the service.
     */
    public RoomBean getRoomBean(boolean isGroup, long groupId, String devId) {
        AbsDevBaseInfoService positionService = MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
        if (positionService == null) {
            return null;
        }
        return positionService.getRoomName(isGroup, groupId, devId);
    }
}
