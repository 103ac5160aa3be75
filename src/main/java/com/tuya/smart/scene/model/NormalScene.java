/*
 * A plain data holder for one scene: private fields with paired getters and setters, and no
 * validation, so any value, null lists included, is stored as given. The list getters return the
 * stored reference itself, so a caller that edits the returned list edits the scene. The only
 * derived method, sceneType, reads conditions alone: null or empty gives SCENE_TYPE_MANUAL, and
 * anything else gives SCENE_TYPE_AUTOMATION. Until a setter runs, the booleans are false, the
 * numbers are zero and the objects are null.
 */
package com.tuya.smart.scene.model;

import java.util.List;
import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.scene.model.condition.SceneCondition;
import com.tuya.smart.scene.model.constant.SceneType;
import com.tuya.smart.scene.model.edit.PreCondition;

/**
 * A scene: tap-to-run when it has no conditions, else an automation.
 * Runs on the gateway of its devices rather than in the cloud.
 */
public class NormalScene {
    /**
     * The two panel flags are independent booleans, and nothing here stops both from being true at
     * once.
     */
    private boolean boundForPanel;
    private boolean boundForWiFiPanel;
    private int matchType;
    private List<PreCondition> preConditions;
    private String id;
    private String name;
    private boolean enabled;
    /**
     * May be null; sceneType treats null the same as an empty list.
     */
    private List<SceneCondition> conditions;
    private List<SceneAction> actions;
    /**
     * The getter is isNewLocalScene and the setter is setNewLocalScene, which drops the is prefix
     * of the field name.
     */
    private boolean isNewLocalScene;
    private String displayColor;
    private String coverIcon;
    private String arrowIconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public void setActions(List<SceneAction> actions) {
        this.actions = actions;
    }

    public boolean isNewLocalScene() {
        return isNewLocalScene;
    }

    public void setNewLocalScene(boolean isNewLocalScene) {
        this.isNewLocalScene = isNewLocalScene;
    }
    /** The scene is kept by a Zigbee gateway's scene panel. */
    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    /** The scene is kept by a Wi-Fi scene panel. */
    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    /** Whether any (1) or all (2) conditions must hold. */
    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /** When the automation may run. */
    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    /** Tap-to-run when it has no conditions, else an automation. */
    public SceneType sceneType() {
        // For example, conditions that are null or [] give MANUAL, and a list with one condition
        // gives AUTOMATION, whatever matchType or preConditions hold.
        return conditions == null || conditions.isEmpty() ? SceneType.SCENE_TYPE_MANUAL : SceneType.SCENE_TYPE_AUTOMATION;
    }

    /** The scene card's colour, as RGB hex. */
    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    /** The scene card's picture. */
    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    /** The arrow drawn between a scene's conditions and its actions. */
    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    /**
     * These fields are declared after the accessors above, and like the rest they hold false, 0 or
     * null until their setters run.
     */
    private String background;
    private boolean stickyOnTop;
    private boolean localLinkage;
    private int panelType;
    /**
     * A long that stays 0 until it is set; nothing here checks or converts its value.
     */
    private long disableTime;
    private int outOfWork;
    /**
     * Stays false until it is set, so an instance built without setFullData reads as not full.
     */
    private boolean fullData;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setOutOfWork(int outOfWork) {
        this.outOfWork = outOfWork;
    }

    public boolean isFullData() {
        return fullData;
    }

    public void setFullData(boolean fullData) {
        this.fullData = fullData;
    }
}
