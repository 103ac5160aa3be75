/*
 * Holds the chosen family's home id and name as plain fields. Each getter returns what its setter
 * last stored, with no checks on the values.
 */
package com.tuya.smart.familylist.bean;

/**
 * The family the user picked in the family list.
 */
public class FamilyChooseRequestBean {
    private long homeId;
    private String name;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
