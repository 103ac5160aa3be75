/*
 * Declares the abstract service contract for a device's or group's room and group position.
 * Callers register and unregister IPositionChangedListener instances, pass changes in through
 * notifyPositionChanged, and query room names and admin status. No behavior is implemented here;
 * subclasses supply all of it.
 */
package com.tuya.device.base.info.api;

import com.tuya.device.base.info.api.bean.PositionChangedModel;
import com.tuya.device.base.info.api.bean.RoomBean;
import com.tuya.device.base.info.api.callback.IPositionChangedListener;
import com.tuya.smart.api.service.MicroService;

/**
 * Extends MicroService, so a concrete subclass is what gets registered and looked up at runtime.
 */
public abstract class AbsDevBaseInfoService extends MicroService {

    /**
     * 所属群组和房间变化通知
     */
    public abstract void notifyPositionChanged(PositionChangedModel positionChangedModel);

    /**
     * 获取device或group所在房间名称
     * isAdmin:是否是admin
     * id：devId，groupId
     */
    public abstract RoomBean getRoomName(boolean isAdmin, long id, String type);

    /**
     * 注册监听
     */
    public abstract void registerPositionChangedListener(IPositionChangedListener positionChangedListener);

    /**
     * 取消注册监听
     */
    public abstract void unRegisterPositionChangedListener(IPositionChangedListener positionChangedListener);

    /**
     * 是否是管理员
     */
    public abstract boolean getIsAdmin();
}
