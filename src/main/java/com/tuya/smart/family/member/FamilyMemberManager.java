/*
 * Resolves the member use case from the registered AbsFamilyMemberUseCaseApi service through
 * MicroServiceManager on each call. It returns null when no such service is registered, so callers
 * must check the result.
 */
package com.tuya.smart.family.member;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.member.api.AbsFamilyMemberUseCaseApi;

public class FamilyMemberManager implements IFamilyMemberManager {

    private AbsFamilyMemberUseCaseApi absFamilyMemberUseCaseApi;

    public static FamilyMemberManager newInstance() {
        return new FamilyMemberManager();
    }

    @Override
    public IMemberUseCase getMemberUseCase() {
        // Reassigned on every call, so the field only ever holds the result of the latest lookup.
        absFamilyMemberUseCaseApi = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyMemberUseCaseApi.class.getName());

        if (absFamilyMemberUseCaseApi != null) {
            return absFamilyMemberUseCaseApi.getMemberUseCase();
        }
        return null;
    }
}
