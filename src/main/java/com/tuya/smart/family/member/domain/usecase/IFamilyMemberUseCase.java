/*
 * Read-only member queries for a home: all members, the caller's own entry, one member by id, and
 * a member's devices. The devices are fetched by relation id and grouped in a map from String keys
 * to device lists. It has no onDestroy, unlike the other member use cases.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.MemberDeviceBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import java.util.List;
import java.util.Map;

/**
 * Member use case: FamilyMember.
 */
public interface IFamilyMemberUseCase {
    void getMemberList(long mHomeId, IFamilyMemberDataCallback<List<MemberBean>> callback);
    void getMemberSelfInfo(long mHomeId, IFamilyMemberDataCallback<MemberBean> callback);
    void getMemberInfo(long mHomeId, long memberId, IFamilyMemberDataCallback<MemberBean> callback);
    void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback);
}
