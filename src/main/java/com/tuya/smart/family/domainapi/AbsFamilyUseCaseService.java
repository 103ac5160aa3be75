/*
 * Abstract service that other bundles look up to get the family use case and the room use case,
 * each through its own getter.
 */
package com.tuya.smart.family.domainapi;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;

/**
 * Hands out the family and room use cases.
 */
public abstract class AbsFamilyUseCaseService extends MicroService {
    public abstract IFamilyUseCase getFamilyUseCase();

    public abstract IFamilyRoomUseCase getRoomUseCase();
}
