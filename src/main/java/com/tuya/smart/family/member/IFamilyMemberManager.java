/*
 * A single accessor that callers use to get the IMemberUseCase they work through.
 */
package com.tuya.smart.family.member;

/**
 * Hands out the member use case.
 */
public interface IFamilyMemberManager {
    IMemberUseCase getMemberUseCase();
}
