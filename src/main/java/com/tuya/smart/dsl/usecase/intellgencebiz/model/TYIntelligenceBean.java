/*
 * Data class for one intelligence card: an id, title and content, display type and style, icon,
 * jump target and detail text. toMap() turns these fields into a string map keyed by field name.
 */
package com.tuya.smart.dsl.usecase.intellgencebiz.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能卡片数据结构
 */
public class TYIntelligenceBean {
    public String cardId;
    public String title;
    public String content;
    public String showType;
    public String typeStyle;
    public String iconUrl;
    public String jumpUrl;
    public String detail;

    /**
     * Returns a new HashMap on every call. An unset field is stored as a null value under its key,
     * so the map always holds all eight keys.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", this.cardId);
        map.put("title", this.title);
        map.put("content", this.content);
        map.put("showType", this.showType);
        map.put("typeStyle", this.typeStyle);
        map.put("iconUrl", this.iconUrl);
        map.put("jumpUrl", this.jumpUrl);
        map.put("detail", this.detail);
        return map;
    }
}
