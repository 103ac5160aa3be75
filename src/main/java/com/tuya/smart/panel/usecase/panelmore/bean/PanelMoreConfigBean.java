/*
 * Plain holder filled by JSON binding, with no logic. height is a boxed Integer, so a missing
 * height stays null rather than becoming 0. order is a primitive float and reads 0 when the entry
 * has none.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * One entry of the deviceDetail list in configList.json: the row it stands for (type, one of
 * PanelMoreConfigTag's tags), for a web row its title and URL, for a spacer its height; order is its place in the list.
 */
public class PanelMoreConfigBean {
    private String type;
    private String title;
    private String url;
    /**
     * As a float, an order can fall between two whole numbers, e.g. 2.5 places an entry between 2
     * and 3.
     */
    private float order;
    private Integer height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A spacer's height in dp. */
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }
}
