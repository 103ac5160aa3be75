/*
 * Mutable holder of an invitation message text and its code; the constructor sets both, and either
 * setter replaces one of them.
 */
package com.tuya.smart.family.base.api.bean;

/**
 * An invitation code and the message that carries it.
 */
public class InvitationMessageBean {
    private String invitationMsgContent;
    private String invitationCode;

    /**
     * Neither value is checked, so null or empty strings are kept as they are.
     */
    public InvitationMessageBean(String invitationMsgContent, String invitationCode) {
        this.invitationMsgContent = invitationMsgContent;
        this.invitationCode = invitationCode;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
