/*
 * Unlike the category beans it holds, this class is not Serializable. All three lists stay null
 * until set, so a reader must check each one.
 */
package com.tuya.smart.activator.extra.bean;

import java.util.List;

/**
 * The first-level categories, the groups of the first one and the gateway kinds, as one answer.
 */
public class CategoryResultBean {
    /**
     * Order matters here: the entry at index 0 is the category whose groups defaultLevel2List
     * holds.
     */
    private List<CategoryLevelOneBean> level1List;
    private List<CategoryLevelTwoBean> defaultLevel2List;
    private List<CategoryLevelThirdBean> defaultWglist;

    public List<CategoryLevelOneBean> getLevel1List() {
        return level1List;
    }

    public void setLevel1List(List<CategoryLevelOneBean> level1List) {
        this.level1List = level1List;
    }

    public List<CategoryLevelTwoBean> getDefaultLevel2List() {
        return defaultLevel2List;
    }

    public void setDefaultLevel2List(List<CategoryLevelTwoBean> defaultLevel2List) {
        this.defaultLevel2List = defaultLevel2List;
    }

    public List<CategoryLevelThirdBean> getDefaultWglist() {
        return defaultWglist;
    }

    public void setDefaultWglist(List<CategoryLevelThirdBean> defaultWglist) {
        this.defaultWglist = defaultWglist;
    }
}
