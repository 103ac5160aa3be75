/*
 * Hands callers the room and family use cases by looking up the registered AbsFamilyUseCaseService
 * through MicroServiceManager on every call. Nothing is cached between calls. Each getter returns
 * null when no such service is registered, so callers must check the result before using it.
 */
package com.tuya.smart.family.domainapi;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;

public class FamilyLogicManager {

    public static FamilyLogicManager newInstance() {
        return new FamilyLogicManager();
    }

    public IFamilyRoomUseCase getRoomUseCase() {
        AbsFamilyUseCaseService absFamilyUseCaseService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyUseCaseService.class.getName());
        if (absFamilyUseCaseService != null) {
            return absFamilyUseCaseService.getRoomUseCase();
        }
        return null;
    }

    public IFamilyUseCase getFamilyUseCase() {
        AbsFamilyUseCaseService absFamilyUseCaseService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyUseCaseService.class.getName());
        if (absFamilyUseCaseService != null) {
            return absFamilyUseCaseService.getFamilyUseCase();
        }
        return null;
    }
}
