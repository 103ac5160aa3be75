/*
 * Adds a member by account from a MemberWrapperBean and answers with a String result. onDestroy
 * releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;

/**
 * Member use case: MemberAccount.
 */
public interface IMemberAccountUseCase {
    void onDestroy();
    void addMemberAccount(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<String> callback);
}
