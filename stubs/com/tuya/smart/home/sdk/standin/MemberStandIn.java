/*
 * Stand-in for the device-cloud SDK's member calls, over the in-memory FamilyCloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberStandIn implements ITuyaHomeMember {
    public static final String CODE_INVITATION_NOT_EXIST = "INVITATION_NOT_EXIST";

    private static FamilyCloud cloud() {
        return FamilyCloud.INSTANCE;
    }

    private static HomeBean home(long homeId) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            throw new CloudApi.Failure(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId);
        }
        return home;
    }

    private interface Call {
        void run();
    }

    /**
     * Unlike the SDK, which answers member calls after a network request and delivers the result
     * on the main thread, both call and answer run the callback on the caller's thread before the
     * method returns.
     */
    private static void call(IResultCallback callback, Call call) {
        try {
            cloud().currentUser();
            call.run();
            callback.onSuccess();
        } catch (CloudApi.Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    private interface Answer<T> {
        T get();
    }

    private static <T> void answer(ITuyaDataCallback<T> callback, Answer<T> answer) {
        T result;
        try {
            cloud().currentUser();
            result = answer.get();
        } catch (CloudApi.Failure f) {
            callback.onError(f.code, f.getMessage());
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        if (Cloud.INSTANCE.homes.get(homeId) == null) {
            callback.onError(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        callback.onSuccess(new ArrayList<>(cloud().membersOf(homeId)));
    }

    @Override
    public void removeMember(long memberId, IResultCallback callback) {
        call(callback, () -> cloud().removeMember(memberId));
    }

    /** Accepting joins the signed-in user to the home as a member; refusing changes nothing. */
    @Override
    public void processInvitation(long homeId, boolean isAccept, IResultCallback callback) {
        call(callback, () -> {
            User user = cloud().currentUser();
            home(homeId);
            if (isAccept) {
                cloud().addMember(homeId, user, FamilyCloud.ROLE_MEMBER);
            }
        });
    }

    @Override
    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
        answer(callback, () -> {
            home(bean.getHomeId());
            Cloud.Account account = bean.getAccount() == null ? null : Cloud.INSTANCE.accounts.get(bean.getAccount());
            User user = account != null ? account.user : new User();
            MemberBean member = cloud().addMember(bean.getHomeId(), user, bean.getRole());
            member.setNickName(bean.getNickName());
            member.setHeadPic(bean.getHeadPic());
            member.setAdmin(bean.isAdmin() || bean.getRole() >= FamilyCloud.ROLE_ADMIN);
            return member;
        });
    }

    @Override
    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        call(callback, () -> {
            MemberBean member = cloud().member(bean.getMemberId());
            if (bean.getNickName() != null) {
                member.setNickName(bean.getNickName());
            }
            member.setRole(bean.getRole());
            member.setAdmin(bean.isAdmin());
        });
    }

    @Override
    public void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback) {
        // countryCode is never read here, so accounts are matched by name alone; the SDK sends the
        // country code with the account to its cloud.
        call(callback, () -> {
            MemberBean member = cloud().member(memberId);
            Cloud.Account linked = Cloud.INSTANCE.accounts.get(account);
            if (linked == null) {
                throw new CloudApi.Failure(UserStandIn.CODE_ILLEGAL_ARGUMENT, "no account " + account);
            }
            member.setUid(linked.user.getUid());
            member.setAccount(account);
            member.setRole(role);
        });
    }

    @Override
    public void getInvitationMessage(long homeId, ITuyaDataCallback<InviteMessageBean> callback) {
        answer(callback, () -> {
            home(homeId);
            return cloud().invite(homeId);
        });
    }

    /** A new code for the same home; the old one no longer works. */
    @Override
    public void reInviteMember(long invitationId, ITuyaDataCallback<InviteMessageBean> callback) {
        answer(callback, () -> {
            InviteMessageBean old = cloud().invitations.remove(invitationId);
            if (old == null) {
                throw new CloudApi.Failure(CODE_INVITATION_NOT_EXIST, "no invitation " + invitationId);
            }
            Long homeId = cloud().inviteCodes.remove(old.getInvitationCode());
            return cloud().invite(homeId);
        });
    }

    @Override
    public void cancelMemberInvitationCode(long invitationId, IResultCallback callback) {
        call(callback, () -> {
            InviteMessageBean old = cloud().invitations.remove(invitationId);
            if (old == null) {
                throw new CloudApi.Failure(CODE_INVITATION_NOT_EXIST, "no invitation " + invitationId);
            }
            cloud().inviteCodes.remove(old.getInvitationCode());
        });
    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode, ITuyaDataCallback<InviteFamilyInfoBean> callback) {
        answer(callback, () -> {
            Long homeId = invitationCode == null ? null : cloud().inviteCodes.get(invitationCode);
            if (homeId == null) {
                throw new CloudApi.Failure(FamilyCloud.CODE_INVITE_CODE_INVALID, "invalid invitation code " + invitationCode);
            }
            InviteFamilyInfoBean info = new InviteFamilyInfoBean();
            info.setGroupId(homeId);
            info.setGroupName(home(homeId).getName());
            return info;
        });
    }

    /** Owners and administrators use every device; other members those in their rooms. */
    @Override
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        answer(callback, () -> {
            MemberBean member = cloud().member(memberId);
            HomeBean home = home(member.getHomeId());
            List<DeviceBean> devices = new ArrayList<>();
            if (member.getRole() >= FamilyCloud.ROLE_ADMIN) {
                devices.addAll(home.getDeviceList());
            } else {
                List<Long> rooms = cloud().authRooms.getOrDefault(memberId, Collections.emptyList());
                for (RoomBean room : home.getRooms()) {
                    if (rooms.contains(room.getRoomId())) {
                        devices.addAll(room.getDeviceList());
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (DeviceBean device : devices) {
                Map<String, Object> item = new HashMap<>();
                item.put("devId", device.getDevId());
                item.put("name", device.getName());
                item.put("iconUrl", device.getIconUrl());
                list.add(item);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("devices", list);
            return result;
        });
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
        answer(callback, () -> {
            List<Long> auth = cloud().authRooms.getOrDefault(memberId, Collections.emptyList());
            List<RoomAuthBean> list = new ArrayList<>();
            for (RoomBean room : home(homeId).getRooms()) {
                RoomAuthBean bean = new RoomAuthBean();
                bean.setRoomId(room.getRoomId());
                bean.setName(room.getName());
                bean.setAuth(auth.contains(room.getRoomId()));
                list.add(bean);
            }
            return list;
        });
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        call(callback, () -> {
            home(homeId);
            cloud().member(memberId);
            cloud().authRooms.put(memberId, new ArrayList<>(roomIds));
        });
    }

    /** The scenes the member was given; the home's scenes are kept by the scene cloud. */
    @Override
    public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
        answer(callback, () -> {
            home(homeId);
            List<SceneAuthBean> list = new ArrayList<>();
            for (String ruleId : cloud().authScenes.getOrDefault(memberId, Collections.emptyList())) {
                SceneAuthBean bean = new SceneAuthBean();
                bean.setRuleId(ruleId);
                bean.setAuth(true);
                list.add(bean);
            }
            return list;
        });
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback) {
        call(callback, () -> {
            home(homeId);
            cloud().member(memberId);
            cloud().authScenes.put(memberId, new ArrayList<>(ruleIds));
        });
    }
}
