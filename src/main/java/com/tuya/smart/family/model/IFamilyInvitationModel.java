/*
 * Answers a family invitation, either by home id with accept or decline, or by share code.
 */
package com.tuya.smart.family.model;

/**
 * Model of the FamilyInvitation screen.
 */
public interface IFamilyInvitationModel {
    void processInvitation(long homeId, boolean isAccept);
    void processInvitationByShareCode(String shareCode);
    void onDestroy();
}
