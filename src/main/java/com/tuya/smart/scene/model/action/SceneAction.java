/*
 * A plain data holder for one scene action, with no logic. Every field is private, with a getter
 * and setter that store and return the value as given; the maps are neither copied nor wrapped.
 * The entity fields name what the action targets, and actionExecutor with executorProperty says
 * what to run. The icon, product and online fields carry display state beside these. isDevDelMark
 * and devOnline stay false until they are set, and every other field stays null.
 */
package com.tuya.smart.scene.model.action;

import java.util.List;
import java.util.Map;

/**
 * One action of a scene: an executor (such as dpIssue) run on an entity (a device, group or scene).
 * The action's device was removed.
 */
public class SceneAction {
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    /**
     * Map values are typed Object, so readers must cast them; either map may be null or empty,
     * since nothing here fills them.
     */
    private Map<String,Object> executorProperty;
    private Map<String,Object> extraProperty;
    /**
     * Each key maps to a list of strings, and any list may be null or empty, because values are
     * stored unchecked.
     */
    private Map<String,List<String>> actionDisplayNew;
    private String uiid;
    /**
     * The getter is isDevDelMark and the setter is setDevDelMark, which drops the is prefix of the
     * field name.
     */
    private boolean isDevDelMark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String,Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String,Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String,Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String,Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public Map<String,List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String,List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public boolean isDevDelMark() {
        return isDevDelMark;
    }

    public void setDevDelMark(boolean isDevDelMark) {
        this.isDevDelMark = isDevDelMark;
    }
    /** The picture of the action device's product. */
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

    /** The icon of an action that has no device. */
    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    /**
     * Set separately from productPic, deleteDevIcon and defaultIconUrl; nothing here chooses which
     * of these icons to show.
     */
    private String devIcon;
    private String productId;
    /**
     * Stays false until it is set, so an action whose online state was never given reads as
     * offline.
     */
    private boolean devOnline;

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }
}
