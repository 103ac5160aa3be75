/*
 * Adds a member described by a MemberWrapperBean and answers with the resulting MemberBean or an
 * error. onDestroy releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;

/**
 * Member use case: AddMember.
 */
public interface IAddMemberUseCase {
    void addMember(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback);
    void onDestroy();
}
