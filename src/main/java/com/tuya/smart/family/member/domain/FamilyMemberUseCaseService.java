/*
 * Serves the member use case by returning a fresh MemberUseCase on every call.
 */
package com.tuya.smart.family.member.domain;

import com.tuya.smart.family.member.IMemberUseCase;
import com.tuya.smart.family.member.api.AbsFamilyMemberUseCaseApi;

/**
 * A new member use case for each caller, as each releases its own.
 */
public class FamilyMemberUseCaseService extends AbsFamilyMemberUseCaseApi {
    @Override
    public IMemberUseCase getMemberUseCase() {
        // Nothing is cached, so two callers never share an instance or its release.
        return new MemberUseCase();
    }
}
