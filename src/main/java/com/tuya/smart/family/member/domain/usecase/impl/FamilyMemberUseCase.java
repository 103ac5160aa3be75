/*
 * Reads home members through the home SDK and converts each SDK MemberBean into the module's
 * MemberBean by copying the same nine fields. getMemberList drops members whose status is 3, then
 * asks the member use case from FamilyMemberManager for pending invitations and appends them
 * before calling back. getMemberSelfInfo and getMemberInfo both run the full member-list query and
 * pick one entry from it: by the logged-in user's uid in the first case, and by member ID in the
 * second. getMemberDeviceList turns the SDK's untyped map into typed device lists through a JSON
 * round trip.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.MemberDeviceBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.usecase.IFamilyMemberUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyMemberUseCase implements IFamilyMemberUseCase {

    private static final String TAG = "FamilyMemberUseCase";

    public static IFamilyMemberUseCase newInstance() {
        return new FamilyMemberUseCase();
    }

    @Override
    public void getMemberList(final long mHomeId, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(mHomeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> list) {
                // The list is filled in SDK order, so regular members come before the invitation
                // entries appended later.
                List<MemberBean> members = new ArrayList<>();
                MemberBean member;
                for (com.tuya.smart.home.sdk.bean.MemberBean bean : list) {
                    // 状态 3 为已拒绝邀请，过滤掉
                    if (bean.getMemberStatus() == 3) {
                        // Skipped members only produce a debug log and are absent from the result.
                        L.d(TAG, "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter");
                    } else {
                        member = new MemberBean();
                        member.setMemberName(bean.getNickName());
                        member.setAccount(bean.getAccount());
                        member.setAdmin(bean.isAdmin());
                        member.setHomeId(bean.getHomeId());
                        member.setMemberId(bean.getMemberId());
                        member.setHeadUrl(bean.getHeadPic());
                        member.setUid(bean.getUid());
                        member.setMemberStatus(bean.getMemberStatus());
                        member.setRole(bean.getRole());
                        members.add(member);
                    }
                }
                // The callback is not called here; getInvitationMembers reports the merged list
                // once the invitation lookup returns.
                getInvitationMembers(mHomeId, (ArrayList<MemberBean>) members, callback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed member query is passed through, and invitations are not fetched in that
                // case.
                callback.onError(errorCode, errorMessage);
            }
        });
    }


    @Override
    public void getMemberSelfInfo(final long mHomeId, final IFamilyMemberDataCallback<MemberBean> callback) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(mHomeId, new ITuyaGetMemberListCallback() {
            @Override
            public
            void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> members) {
                MemberBean member;
                // If no user is logged in, uid stays null, and TextUtils.equals then matches only
                // a member whose uid is also null.
                String uid = null;
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (user != null) {
                    uid = user.getUid();
                }
                for (com.tuya.smart.home.sdk.bean.MemberBean memberBean : members) {
                    if (TextUtils.equals(uid, memberBean.getUid())) {
                        member = new MemberBean();
                        member.setMemberName(memberBean.getNickName());
                        member.setAccount(memberBean.getAccount());
                        member.setAdmin(memberBean.isAdmin());
                        member.setHomeId(memberBean.getHomeId());
                        member.setMemberId(memberBean.getMemberId());
                        member.setHeadUrl(memberBean.getHeadPic());
                        member.setUid(memberBean.getUid());
                        member.setMemberStatus(memberBean.getMemberStatus());
                        member.setRole(memberBean.getRole());
                        callback.onSuccess(member);
                        // Stops at the first matching member so the callback fires at most once.
                        break;
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getMemberInfo(final long mHomeId, final long memberId, final IFamilyMemberDataCallback<MemberBean> callback) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(mHomeId, new ITuyaGetMemberListCallback() {
            @Override
            public
            void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> members) {
                MemberBean member;
                for (com.tuya.smart.home.sdk.bean.MemberBean bean : members) {
                    if (memberId == bean.getMemberId()) {
                        member = new MemberBean();
                        member.setMemberName(bean.getNickName());
                        member.setAccount(bean.getAccount());
                        member.setAdmin(bean.isAdmin());
                        member.setHomeId(bean.getHomeId());
                        member.setMemberId(bean.getMemberId());
                        member.setHeadUrl(bean.getHeadPic());
                        member.setUid(bean.getUid());
                        member.setMemberStatus(bean.getMemberStatus());
                        member.setRole(bean.getRole());
                        callback.onSuccess(member);
                        // Returns right after the first match, so the not-found error below is
                        // sent only when no entry matches.
                        return;
                    }
                }
                // An empty or non-matching list ends in the error code MEMBER_NOT_FOUND rather
                // than a success with null.
                callback.onError("MEMBER_NOT_FOUND", "member not found");

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Merges the invitation entries into memberList in place and passes that same list object to
     * the callback.
     */
    private void getInvitationMembers(long homeId, final List<MemberBean> memberList, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        FamilyMemberManager.newInstance().getMemberUseCase().getInvitationMembers(homeId, new IFamilyMemberDataCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> shareList) {
                // A null or empty invitation list leaves memberList unchanged; otherwise, for
                // example, 3 members and 2 invitations give a list of 5.
                if (shareList != null && !shareList.isEmpty()) {
                    memberList.addAll(shareList);
                }
                callback.onSuccess(memberList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An invitation lookup failure is not reported as an error; the caller still gets
                // the members already read, only without invitations.
                callback.onSuccess(memberList);
            }
        });
    }


    /**
     * 获取家庭成员的设备列表
     *
     * @param relationId 关系（成员）ID
     * @param callback   回调
     */
    @Override
    public void getMemberDeviceList(long relationId, final IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback) {
        TuyaHomeSdk.getMemberInstance().getMemberDeviceList(relationId, new ITuyaDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // Each map key is kept as is. Each value, whose shape is unknown here, is
                // serialized to a JSON string with fastjson and parsed back as a MemberDeviceBean
                // list.
                HashMap<String, List<MemberDeviceBean>> deviceHashMap = new HashMap<>();//每个value解析为设备列表
                Set<Map.Entry<String, Object>> mapSet = map.entrySet();
                for (Map.Entry<String, Object> entry : mapSet) {
                    List<MemberDeviceBean> memberDeviceBeans = JSON.parseArray(JSONObject.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    deviceHashMap.put(entry.getKey(), memberDeviceBeans);
                }
                // A new HashMap is returned, and the SDK's map is only read.
                callback.onSuccess(deviceHashMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
}
