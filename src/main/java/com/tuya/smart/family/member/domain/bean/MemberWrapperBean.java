/*
 * A mutable holder for every input to adding or updating a member. It carries the home and member
 * ids, the profile fields, the account with its country code, the role and admin flag, and the
 * room and scene ids the member may use. It can be filled through its setters or through the
 * nested Builder, which writes into one instance and returns that instance from build.
 */
package com.tuya.smart.family.member.domain.bean;

import java.util.List;

/**
 * What a member is added or updated with.
 */
public class MemberWrapperBean {
    /**
     * homeId, memberId and role are primitives, so an unset one reads as 0; admin reads as false
     * until set.
     */
    private long homeId;
    private long memberId;
    private String nickName;
    private String headPic;
    private String countryCode;
    private String account;
    private int role;
    private boolean admin;
    /**
     * Both id lists are stored as given, not copied, so later changes the caller makes to them
     * show through. null means the list was never set.
     */
    private List<Long> authRoomIds;
    private List<String> authSceneIds;

    /**
     * Leaves every field at its default: zeros, false and nulls.
     */
    public MemberWrapperBean() {
    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public List<Long> getAuthRoomIds() {
        return authRoomIds;
    }

    public void setAuthRoomIds(List<Long> authRoomIds) {
        this.authRoomIds = authRoomIds;
    }

    public List<String> getAuthSceneIds() {
        return authSceneIds;
    }

    public void setAuthSceneIds(List<String> authSceneIds) {
        this.authSceneIds = authSceneIds;
    }

    /**
     * Chains setters by returning this. For example, new Builder().setHomeId(1).setRole(2).build()
     * gives a bean with homeId 1, role 2 and every other field at its default.
     */
    public static class Builder {
        /**
         * A single bean is created with the builder, and every setter writes straight into it.
         */
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.setHomeId(homeId);
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.setMemberId(memberId);
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.setNickName(nickName);
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.setHeadPic(headPic);
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.setCountryCode(countryCode);
            return this;
        }

        public Builder setAccount(String account) {
            bean.setAccount(account);
            return this;
        }

        public Builder setRole(int role) {
            bean.setRole(role);
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.setAdmin(admin);
            return this;
        }

        public Builder setAuthRoomIds(List<Long> authRoomIds) {
            bean.setAuthRoomIds(authRoomIds);
            return this;
        }

        public Builder setAuthSceneIds(List<String> authSceneIds) {
            bean.setAuthSceneIds(authSceneIds);
            return this;
        }

        /**
         * Returns that same instance, not a copy. Calling build twice yields one object, and
         * builder setters called after build still change it.
         */
        public MemberWrapperBean build() {
            return bean;
        }
    }
}
