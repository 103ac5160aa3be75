/*
 * Stand-in for the device cloud's family records: the members of each home, the invitation
 * codes that let a user join one and the room names offered to a new home. Homes themselves live
 * in Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.android.network.TuyaApiParams;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each home's members, its invitation codes and invitees in process memory, and answers the
 * family endpoints that register hands to CloudApi from that memory. These records start empty and
 * are lost when the process ends, whereas the real cloud keeps them on its servers. membersOf
 * fills an empty member list with the owners taken from Cloud's accounts, which is why homesOf,
 * removeMember and homeAnswer all go through it. A code made by invite leads to its home through
 * inviteCodes until a join removes it.
 */
public class FamilyCloud {
    public static final FamilyCloud INSTANCE = new FamilyCloud();
    public static final String CODE_NOT_LOGIN = "USER_NOT_LOGIN";
    public static final String CODE_MEMBER_NOT_EXIST = "MEMBER_NOT_EXIST";
    public static final String CODE_INVITE_CODE_INVALID = "INVITE_CODE_INVALID";
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_MEMBER = 0;

    public final Map<Long, List<MemberBean>> members = new ConcurrentHashMap<>();
    public final Map<String, Long> inviteCodes = new ConcurrentHashMap<>();
    public final List<ITuyaHomeChangeListener> homeChangeListeners = new CopyOnWriteArrayList<>();

    /** The signed-in user, or a Failure when nobody is signed in. */
    public User currentUser() {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            throw new CloudApi.Failure(CODE_NOT_LOGIN, "not signed in");
        }
        return account.user;
    }

    /** The home's members; an account's own home has its owner from the start. */
    public List<MemberBean> membersOf(long homeId) {
        List<MemberBean> list = members.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>());
        if (list.isEmpty()) {
            for (Cloud.Account account : Cloud.INSTANCE.accounts.values()) {
                if (account.homeId == homeId) {
                    addMember(homeId, account.user, ROLE_OWNER);
                }
            }
        }
        return list;
    }

    public MemberBean addMember(long homeId, User user, int role) {
        MemberBean member = new MemberBean();
        member.setMemberId(Cloud.INSTANCE.newId());
        member.setHomeId(homeId);
        member.setUid(user.getUid());
        member.setAccount(user.getUsername());
        member.setNickName(user.getNickName());
        member.setRole(role);
        member.setAdmin(role >= ROLE_ADMIN);
        members.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>()).add(member);
        return member;
    }

    /** The homes the user is a member of. */
    public List<HomeBean> homesOf(String uid) {
        List<HomeBean> homes = new ArrayList<>();
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (MemberBean member : membersOf(home.getHomeId())) {
                if (uid.equals(member.getUid())) {
                    homes.add(home);
                    break;
                }
            }
        }
        return homes;
    }

    public MemberBean member(long memberId) {
        for (List<MemberBean> list : members.values()) {
            for (MemberBean member : list) {
                if (member.getMemberId() == memberId) {
                    return member;
                }
            }
        }
        throw new CloudApi.Failure(CODE_MEMBER_NOT_EXIST, "no member " + memberId);
    }

    public void removeMember(long memberId) {
        MemberBean member = member(memberId);
        membersOf(member.getHomeId()).remove(member);
    }

    /** Invitation id to its code and message; the code leads to its home in inviteCodes. */
    public final Map<Long, InviteMessageBean> invitations = new ConcurrentHashMap<>();
    /** Member id to the rooms, and to the scenes, the member may use. */
    public final Map<Long, List<Long>> authRooms = new ConcurrentHashMap<>();
    public final Map<Long, List<String>> authScenes = new ConcurrentHashMap<>();

    /** A new invitation code for the home, six characters long. */
    public InviteMessageBean invite(long homeId) {
        InviteMessageBean message = new InviteMessageBean();
        message.setInvitationId(Cloud.INSTANCE.newId());
        String code = Long.toString(message.getInvitationId() * 7919 % 2176782336L, 36).toUpperCase();
        while (code.length() < 6) {
            code = "0" + code;
        }
        message.setInvitationCode(code);
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        message.setInvitationMsgContent("Join " + (home == null ? "" : home.getName()) + " with the code " + code);
        invitations.put(message.getInvitationId(), message);
        inviteCodes.put(code, homeId);
        return message;
    }

    /** Invitation id to the name and role the invitee is to get. */
    public final Map<Long, JSONObject> invitees = new ConcurrentHashMap<>();

    /** The family endpoints of the cloud API. */
    static void register() {
        CloudApi.register("tuya.m.group.invitation.list", params -> INSTANCE.invitationsOf(longParam(params, "groupId")));
        CloudApi.register("tuya.m.group.invitation.member.update", params -> {
            JSONObject invitee = new JSONObject();
            invitee.put("name", params.getPostData().get("name"));
            invitee.put("role", params.getPostData().get("role"));
            INSTANCE.invitees.put(longParam(params, "invitationId"), invitee);
            return true;
        });
        CloudApi.register("tuya.m.app.family.edit.get", params -> true);
        CloudApi.register("tuya.m.location.add_default", INSTANCE::addDefaultHome);
        CloudApi.register("tuya.m.room.default.list", params -> defaultRooms());
        CloudApi.register("tuya.m.device.family.get", params -> {
            com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(String.valueOf(params.getPostData().get("devId")));
            if (device == null) {
                throw new CloudApi.Failure(DeviceCloud.CODE_DEVICE_NOT_EXIST, "no device " + params.getPostData().get("devId"));
            }
            return INSTANCE.homeAnswer(Long.parseLong(device.getOwnerId()));
        });
    }

    /** The home's id and name, and whether it is shared with the signed-in user (one not a member of it). */
    public JSONObject homeAnswer(long homeId) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            throw new CloudApi.Failure(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId);
        }
        JSONObject answer = new JSONObject();
        answer.put("id", homeId);
        answer.put("name", home.getName());
        answer.put("sharing", !homesOf(currentUser().getUid()).contains(home));
        return answer;
    }

    /** The room names the cloud offers a new home. */
    public static final List<String> DEFAULT_ROOMS = java.util.Arrays.asList(
            "Living Room", "Master Bedroom", "Second Bedroom", "Dining Room", "Kitchen", "Study Room");

    /** The default rooms, each checked. */
    private static List<JSONObject> defaultRooms() {
        List<JSONObject> rooms = new ArrayList<>();
        for (String name : DEFAULT_ROOMS) {
            JSONObject room = new JSONObject();
            room.put("name", name);
            room.put("sel", true);
            rooms.add(room);
        }
        return rooms;
    }

    private static long longParam(TuyaApiParams params, String key) {
        return Long.parseLong(String.valueOf(params.getPostData().get(key)));
    }

    /** The home's invitations that nobody has used yet. */
    public List<JSONObject> invitationsOf(long homeId) {
        List<JSONObject> list = new ArrayList<>();
        for (InviteMessageBean invitation : invitations.values()) {
            Long home = inviteCodes.get(invitation.getInvitationCode());
            if (home == null || home != homeId) {
                continue;
            }
            JSONObject item = new JSONObject();
            JSONObject invitee = invitees.getOrDefault(invitation.getInvitationId(), new JSONObject());
            item.put("invitationId", invitation.getInvitationId());
            item.put("gid", homeId);
            item.put("invitationCode", invitation.getInvitationCode());
            item.put("name", invitee.getString("name"));
            item.put("role", invitee.getIntValue("role"));
            item.put("dealStatus", 1);
            list.add(item);
        }
        return list;
    }

    /** Creates the signed-in user's default home with its rooms. */
    private JSONObject addDefaultHome(TuyaApiParams params) {
        User user = currentUser();
        HomeBean home = Cloud.INSTANCE.createHome(String.valueOf(params.getPostData().get("name")));
        Object rooms = params.getPostData().get("rooms");
        if (rooms instanceof List) {
            for (Object name : (List<?>) rooms) {
                RoomBean room = new RoomBean();
                room.setRoomId(Cloud.INSTANCE.newId());
                room.setName(String.valueOf(name));
                home.getRooms().add(room);
            }
        }
        addMember(home.getHomeId(), user, ROLE_OWNER);
        JSONObject result = new JSONObject();
        result.put("gid", home.getHomeId());
        result.put("name", home.getName());
        return result;
    }
}
