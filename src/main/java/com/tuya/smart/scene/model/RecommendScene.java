/*
 * A data holder for a recommended scene; its setters store values as given, and its getters return
 * them, lists included, without copying. Unlike NormalScene, enabled is an int and not a boolean,
 * and there are no panel or local-run flags; recomDescription, recomCoefficient and hotCount exist
 * only here. sceneType uses the same rule as NormalScene and decides by conditions alone.
 */
package com.tuya.smart.scene.model;

import com.tuya.smart.scene.model.action.SceneAction;
import com.tuya.smart.scene.model.condition.SceneCondition;
import com.tuya.smart.scene.model.constant.SceneType;
import java.util.List;

/**
 * A scene that the cloud recommends for the home.
 */
public class RecommendScene {
    private String id;
    private String name;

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

    /**
     * An int, not a boolean: the setter accepts any value, and nothing here limits it to 0 or 1.
     */
    private int enabled;
    private String background;
    private boolean stickyOnTop;
    private List<SceneCondition> conditions;
    private List<SceneAction> actions;
    /**
     * Stored for callers; sceneType never reads it.
     */
    private int matchType;
    private String coverIcon;
    private String displayColor;
    private String recomDescription;
    /**
     * A double that stays 0.0 until it is set; nothing here bounds or rounds it.
     */
    private double recomCoefficient;
    /**
     * Stays 0 when never set, so a zero can also mean that no count was given.
     */
    private int hotCount;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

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

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getRecomDescription() {
        return recomDescription;
    }

    public void setRecomDescription(String recomDescription) {
        this.recomDescription = recomDescription;
    }

    public double getRecomCoefficient() {
        return recomCoefficient;
    }

    public void setRecomCoefficient(double recomCoefficient) {
        this.recomCoefficient = recomCoefficient;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    /** Tap-to-run when it has no conditions, else an automation. */
    public SceneType sceneType() {
        // Null and empty conditions both give SCENE_TYPE_MANUAL, and one or more conditions give
        // SCENE_TYPE_AUTOMATION.
        return conditions == null || conditions.isEmpty() ? SceneType.SCENE_TYPE_MANUAL : SceneType.SCENE_TYPE_AUTOMATION;
    }
}
