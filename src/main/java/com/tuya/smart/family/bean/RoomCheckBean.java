package com.tuya.smart.family.bean;

/**
 * A suggested room name that the user may tick when creating a family.
 */
public class RoomCheckBean {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
