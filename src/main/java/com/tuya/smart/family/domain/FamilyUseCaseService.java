/*
 * Every call builds a new FamilyUseCase or FamilyRoomUseCase, so two callers never hold the same
 * instance.
 */
package com.tuya.smart.family.domain;

import com.tuya.smart.family.domainapi.AbsFamilyUseCaseService;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;

/**
 * A new use case for each caller, as the models release theirs in onDestroy.
 */
public class FamilyUseCaseService extends AbsFamilyUseCaseService {
    @Override
    public IFamilyUseCase getFamilyUseCase() {
        return new FamilyUseCase();
    }

    @Override
    public IFamilyRoomUseCase getRoomUseCase() {
        return new FamilyRoomUseCase();
    }
}
