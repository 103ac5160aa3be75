/*
 * A Serializable holder in which name and tagCode stay null until set.
 */
package com.tuya.smart.activator.extra.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of product kinds under a first-level category.
 */
public class CategoryLevelTwoBean implements Serializable {
    private String name;
    private String tagCode;
    /**
     * Starts empty, so a group without items iterates as empty. setLevel3Items can still store
     * null here.
     */
    private List<CategoryLevelThirdBean> level3Items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public List<CategoryLevelThirdBean> getLevel3Items() {
        return level3Items;
    }

    public void setLevel3Items(List<CategoryLevelThirdBean> level3Items) {
        this.level3Items = level3Items;
    }
}
