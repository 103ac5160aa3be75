/*
 * Stand-in for the device-cloud SDK's calls on the signed-in user's homes, over the in-memory
 * Cloud and FamilyCloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Works on the in-memory Cloud and FamilyCloud and calls each callback on the caller's thread
 * before returning. A Failure thrown by currentUser or by a check is turned into onError with its
 * code and message.
 */
public class HomeManagerStandIn implements ITuyaHomeManager {

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        try {
            User user = FamilyCloud.INSTANCE.currentUser();
            HomeBean home = Cloud.INSTANCE.createHome(name);
            home.setLon(lon);
            home.setLat(lat);
            home.setGeoName(geoName);
            if (rooms != null) {
                for (String roomName : rooms) {
                    RoomBean room = new RoomBean();
                    room.setRoomId(Cloud.INSTANCE.newId());
                    room.setName(roomName);
                    home.getRooms().add(room);
                }
            }
            FamilyCloud.INSTANCE.addMember(home.getHomeId(), user, FamilyCloud.ROLE_OWNER);
            for (ITuyaHomeChangeListener listener : FamilyCloud.INSTANCE.homeChangeListeners) {
                listener.onHomeAdded(home.getHomeId());
            }
            callback.onSuccess(home);
        } catch (CloudApi.Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    @Override
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        try {
            callback.onSuccess(FamilyCloud.INSTANCE.homesOf(FamilyCloud.INSTANCE.currentUser().getUid()));
        } catch (CloudApi.Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    /** A code handed out for a home lets the signed-in user join it as a member, once. */
    @Override
    public void joinHomeByInviteCode(String inviteCode, IResultCallback callback) {
        try {
            User user = FamilyCloud.INSTANCE.currentUser();
            Long homeId = inviteCode == null ? null : FamilyCloud.INSTANCE.inviteCodes.get(inviteCode);
            if (homeId == null || Cloud.INSTANCE.homes.get(homeId) == null) {
                throw new CloudApi.Failure(FamilyCloud.CODE_INVITE_CODE_INVALID, "invalid invitation code " + inviteCode);
            }
            FamilyCloud.INSTANCE.addMember(homeId, user, FamilyCloud.ROLE_MEMBER);
            FamilyCloud.INSTANCE.inviteCodes.remove(inviteCode);
            FamilyCloud.INSTANCE.invitations.values().removeIf(i -> inviteCode.equals(i.getInvitationCode()));
            for (ITuyaHomeChangeListener listener : FamilyCloud.INSTANCE.homeChangeListeners) {
                listener.onHomeAdded(homeId);
            }
            callback.onSuccess();
        } catch (CloudApi.Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        if (!FamilyCloud.INSTANCE.homeChangeListeners.contains(listener)) {
            FamilyCloud.INSTANCE.homeChangeListeners.add(listener);
        }
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        FamilyCloud.INSTANCE.homeChangeListeners.remove(listener);
    }

    @Override
    public void queryHomeInfo(long homeId, ITuyaHomeResultCallback callback) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            callback.onError(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId);
        } else {
            callback.onSuccess(home);
        }
    }
}
