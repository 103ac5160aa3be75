/*
 * Fetches the family edit setting as a Boolean. onDestroy releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;

/**
 * Member use case: MemberRole.
 */
public interface IMemberRoleUseCase {
    void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback);
    void onDestroy();
}
