/*
 * Model that carries the id of the home a member was added to.
 */
package com.tuya.smart.family.base.event;

/**
 * @see com.tuya.smart.family.base.utils.FamilyEventUtils#sendAddMemberEvent(long, String, int, long, String, String)
 */
public class AddMemberEventModel {

    private long mHomeId;
    public AddMemberEventModel(long homeId) {
        mHomeId = homeId;
    }

    public long getHomeId() {
        return mHomeId;
    }

    public void setHomeId(long homeId) {
        mHomeId = homeId;
    }
}
