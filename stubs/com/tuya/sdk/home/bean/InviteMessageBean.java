/*
 * Stand-in for the device-cloud SDK: an invitation code of a home and the message that carries it.
 */
package com.tuya.sdk.home.bean;

public class InviteMessageBean {
    private long invitationId;
    private String invitationCode;
    private String invitationMsgContent;

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }
}
