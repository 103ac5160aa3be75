/*
 * Looks up a family by invitation code. onDestroy releases the model.
 */
package com.tuya.smart.family.model;

/**
 * Model of the ShareInvitation screen.
 */
public interface IShareInvitationModel {
    void onDestroy();
    void getInvitationFamilyInfo(String invitationCode);
}
