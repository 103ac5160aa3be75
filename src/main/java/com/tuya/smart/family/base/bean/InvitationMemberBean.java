/*
 * Bean of one invitation, filled through its setters; numbers start at zero and strings at null
 * until set. Unlike MemberBean it is not Serializable, and it names the home gid instead of
 * homeId.
 */
package com.tuya.smart.family.base.bean;

/**
 * A pending invitation to a family, as the cloud lists it.
 */
public class InvitationMemberBean {
    /**
     * invitationId and invitationCode name the invitation; MemberBean carries the same two fields.
     */
    private long invitationId;
    private long gid;
    private String invitationCode;
    private String name;
    private String uid;
    private int role;
    /**
     * As in MemberBean, admin sits beside role, and this bean does not keep the two in step.
     */
    private boolean admin;
    /**
     * dealStatus and validTime are stored as given; the bean gives no meaning to their values.
     */
    private int dealStatus;
    private int validTime;

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
