/*
 * Removes one member, given the home id and member id, and reports success or an error. onDestroy
 * releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;

/**
 * Member use case: RemoveMember.
 */
public interface IRemoveMemberUseCase {
    void removeMember(long homeId, long memberId, IFamilyMemberResultCallback callback);
    void onDestroy();
}
