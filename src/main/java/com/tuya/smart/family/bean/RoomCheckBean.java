/*
 * Mutable pair with public fields; sel starts false and name starts null.
 */
package com.tuya.smart.family.bean;

/**
 * A suggested room name, and whether the user ticked it when creating a family.
 */
public class RoomCheckBean {
    public String name;
    public boolean sel;
}
