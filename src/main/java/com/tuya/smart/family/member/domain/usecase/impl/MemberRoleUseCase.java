/*
 * Reads the family edit configuration by delegating to a FamilyMemberRepository created for each
 * instance, and releases that repository in onDestroy. The Boolean result, or any error, reaches
 * the caller's callback exactly as the repository delivers it.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.data.source.FamilyMemberRepository;
import com.tuya.smart.family.member.domain.usecase.IMemberRoleUseCase;

/**
 * @description: 成员身份
 */

public class MemberRoleUseCase implements IMemberRoleUseCase {

    private FamilyMemberRepository familyMemberPresenter = new FamilyMemberRepository();

    public static IMemberRoleUseCase newInstance() {
        return new MemberRoleUseCase();
    }

    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        familyMemberPresenter.getFamilyEditConfig(callback);
    }

    @Override
    public void onDestroy() {
        familyMemberPresenter.onDestroy();
    }
}
