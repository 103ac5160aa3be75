/*
 * Row model for the category grid. Title is read for group rows and categoryLevelThirdBean for
 * product rows, while spanCount says how many columns the cell takes.
 */
package com.tuya.smart.activator.ui.kit.bean;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;

/**
 * One cell of the category grid: a group title (view type 0) or a product kind (view type 1),
 * with the number of grid columns it spans.
 */
public class GrideData {
    private String title;
    /**
     * Zero until set, so whoever builds the cells must fill it for every one.
     */
    private int spanCount;
    private int viewType;
    private CategoryLevelThirdBean categoryLevelThirdBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CategoryLevelThirdBean getCategoryLevelThirdBean() {
        return categoryLevelThirdBean;
    }

    public void setCategoryLevelThirdBean(CategoryLevelThirdBean categoryLevelThirdBean) {
        this.categoryLevelThirdBean = categoryLevelThirdBean;
    }
}
