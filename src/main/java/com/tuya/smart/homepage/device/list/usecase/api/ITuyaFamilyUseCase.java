package com.tuya.smart.homepage.device.list.usecase.api;

/**
 * The family the device list follows.
 */
public interface ITuyaFamilyUseCase {

    /** The list now follows this family: what it holds of the last one is dropped. */
    void shiftFamily(long familyId);
}
