/*
 * Holds one saved condition of an automation as a mutable bean: the entity it tests, its
 * expression, and the icons that go with it. The expression is kept twice, as an untyped expr list
 * and as exprDisplay text, and nothing here keeps the two in step. Several icon strings sit side
 * by side (iconUrl, productPic, deleteDevIcon, defaultIconUrl); this class only stores them and
 * picks none. Extra settings live in a ConditionExtraInfo.
 */
package com.tuya.smart.scene.model.condition;

import java.util.List;

/**
 * One condition of an automation: an expression on an entity (a device DP, the weather, a geofence, a time).
 */
public class SceneCondition {
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;
    /**
     * A String id, whereas ConditionItemDetail keeps its id as a long.
     */
    private String id;
    private int entityType;
    private String entityId;
    private String entityName;
    /**
     * One String, not a list, despite the plural name.
     */
    private String entitySubIds;
    /**
     * Elements are untyped Objects, so each must be type-checked before use; null when no
     * expression was set.
     */
    private List<Object> expr;
    private String exprDisplay;
    private String iconUrl;
    private ConditionExtraInfo extraInfo;
    /**
     * A primitive boolean, so it reads false until setDevDelMark(true); the accessor pair is
     * isDevDelMark and setDevDelMark.
     */
    private boolean isDevDelMark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ConditionExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The condition's device was removed from the home. */
    public boolean isDevDelMark() {
        return isDevDelMark;
    }

    public void setDevDelMark(boolean isDevDelMark) {
        this.isDevDelMark = isDevDelMark;
    }
    /** The picture of the condition device's product. */
    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    /** The icon kept for a device that was removed. */
    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    /** The icon of a condition that has no device. */
    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    /**
     * An int that reads 0 when absent; PreCondition keeps a field of the same name as a String.
     */
    private int condType;
    private String productId;

    public int getCondType() {
        return condType;
    }

    public void setCondType(int condType) {
        this.condType = condType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
