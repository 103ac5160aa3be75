/*
 * Serializable, so it can travel in a Bundle or an Intent. name stays null and type stays 0 until
 * they are set.
 */
package com.tuya.smart.activator.extra.bean;

import java.io.Serializable;

/**
 * A first-level category of the pairing list; type is passed on when its groups are asked for.
 */
public class CategoryLevelOneBean implements Serializable {
    /**
     * Starts as an empty string rather than null, so a bean built without a code still gives a
     * non-null level code.
     */
    private String level1Code = "";
    private String name;
    private int type;

    public String getLevel1Code() {
        return level1Code;
    }

    public void setLevel1Code(String level1Code) {
        this.level1Code = level1Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
