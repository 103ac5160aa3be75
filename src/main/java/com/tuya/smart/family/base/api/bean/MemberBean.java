/*
 * Serializable bean of one family member, filled through its setters and read back by the member
 * screens; it can go into an Intent or Bundle as a Serializable extra. Numeric fields start at
 * zero and string fields at null until set.
 */
package com.tuya.smart.family.base.api.bean;

/**
 * A member of a family as the member screens show it; memberStatus 3 is a member that has not accepted yet, invitationId and invitationCode belong to one invited by code.
 */
public class MemberBean implements java.io.Serializable {
    private long homeId;
    private long memberId;
    private String memberName;
    private String account;
    private String countryCode;
    private String headUrl;
    /**
     * uid is a string identifier kept apart from the numeric memberId; the bean does not link the
     * two.
     */
    private String uid;
    /**
     * admin is a flag of its own beside role. The bean does not keep them in step, so whoever
     * fills it must set both.
     */
    private boolean admin;
    private int role;
    private int memberStatus;
    /**
     * invitationId and invitationCode keep their defaults of 0 and null unless a caller sets them.
     */
    private long invitationId;
    private String invitationCode;
    /**
     * validTime is stored as given; this bean fixes no unit for it.
     */
    private int validTime;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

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

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
