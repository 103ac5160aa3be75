/*
 * Looks up a member's scene rights and room rights within a home.
 */
package com.tuya.smart.familymember.model;

/**
 * Reads and saves a member's rights.
 */
public interface IRightSettingModel {
    void querySceneAuthInfo(long homeId, long memberId);
    void queryRoomAuthInfo(long homeId, long memberId);
}
