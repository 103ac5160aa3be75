/*
 * Updates a member from a MemberWrapperBean and reports success or an error. onDestroy releases
 * the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;

/**
 * Member use case: UpdateMember.
 */
public interface IUpdateMemberUseCase {
    void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback);
    void onDestroy();
}
