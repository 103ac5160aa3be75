/*
 * Carries one component's style config as bean properties, one for each top-level section of its
 * JSON. Theme ids, layout, container and feature are kept as raw JSONObjects, which each component
 * reads in its own way. Bind is a plain string-to-string map. Every field is null until its setter
 * runs.
 */
package com.tuya.smart.uibizcomponents.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One component's style config (assets/ui_style_config/COMPONENT.json): its elements' themes
 * (element key to a theme of the UI config), layout, container and features, and the components
 * it brings along (component to style).
 */
public class ComponentsConfigBean {
    private JSONObject themeIds;
    private JSONObject layout;
    private JSONObject container;
    private JSONObject feature;
    /**
     * Null, not empty, when no bundled components are set.
     */
    private Map<String, String> bind;

    public JSONObject getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(JSONObject themeIds) {
        this.themeIds = themeIds;
    }

    public JSONObject getLayout() {
        return layout;
    }

    public void setLayout(JSONObject layout) {
        this.layout = layout;
    }

    public JSONObject getContainer() {
        return container;
    }

    public void setContainer(JSONObject container) {
        this.container = container;
    }

    public JSONObject getFeature() {
        return feature;
    }

    public void setFeature(JSONObject feature) {
        this.feature = feature;
    }

    public Map<String, String> getBind() {
        return bind;
    }

    public void setBind(Map<String, String> bind) {
        this.bind = bind;
    }
}
