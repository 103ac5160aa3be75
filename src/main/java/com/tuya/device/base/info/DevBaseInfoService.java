/*
 * Implements the device base-info service. It keeps a registry of position-change listeners and
 * broadcasts each PositionChangedModel to all of them. It also answers two lookups from the home
 * SDK's cached data. getRoomName converts the SDK room of a group or device into this module's
 * RoomBean. getIsAdmin reads the admin flag of the current home, found through the family service.
 */
package com.tuya.device.base.info;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.device.base.info.api.bean.PositionChangedModel;
import com.tuya.device.base.info.api.bean.RoomBean;
import com.tuya.device.base.info.api.callback.IPositionChangedListener;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class DevBaseInfoService extends AbsDevBaseInfoService {
    /**
     * Copy-on-write list, so notifyPositionChanged can iterate while listeners register or
     * unregister, even from inside a callback, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IPositionChangedListener> positionChangedListeners = new CopyOnWriteArrayList<>();
    @Override
    public void registerPositionChangedListener(IPositionChangedListener positionChangedListener) {
        // The contains check keeps each listener in the list at most once, so it is called once
        // per broadcast.
        if(!positionChangedListeners.contains(positionChangedListener)){
            positionChangedListeners.add(positionChangedListener);
        }

    }

    @Override
    public void unRegisterPositionChangedListener(IPositionChangedListener positionChangedListener) {
        if(positionChangedListeners.contains(positionChangedListener)){
            positionChangedListeners.remove(positionChangedListener);
        }
    }

    @Override
    public void notifyPositionChanged(PositionChangedModel model) {
        for(IPositionChangedListener listener : positionChangedListeners){
            listener.onPositionChanged(model);
        }
    }

    @Override
    public RoomBean getRoomName(boolean isGroup,long groupId, String id) {

        // With home management unsupported the result is null, the same as when no room is found.
        if(!FamilyConfigUtil.isSupportHomeManager()) {
            return null;
        }

        com.tuya.smart.home.sdk.bean.RoomBean rb = null;
        // A groupId of -1 means "not a group", so even with isGroup true the lookup falls back to
        // the device room by id.
        if(isGroup && groupId!=-1){
           rb = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        }else {
            rb = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(id);
        }
        if(rb!=null){
            RoomBean bean = new RoomBean();
            bean.setName(rb.getName());
            bean.setRoomId(rb.getRoomId());
            return  bean;
        }
        return null;
    }

    @Override
    public boolean getIsAdmin() {
        // If no family service is registered, homeId stays 0 and the lookup still runs with it; a
        // missing HomeBean gives false.
        long homeId = 0;
        AbsFamilyService absFamilyService =
                MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }

        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if(homeBean!=null){
            return homeBean.isAdmin();
        }
        return  false;
    }
}
