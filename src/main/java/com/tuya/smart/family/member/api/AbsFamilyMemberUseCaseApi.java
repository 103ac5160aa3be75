/*
 * A MicroService base whose subclass supplies the IMemberUseCase. FamilyMemberUseCaseService is
 * the subclass in this module.
 */
package com.tuya.smart.family.member.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.member.IMemberUseCase;

/**
 * Hands out the member use case.
 */
public abstract class AbsFamilyMemberUseCaseApi extends MicroService {
    public abstract IMemberUseCase getMemberUseCase();
}
