/*
 * Stand-in for the device-cloud SDK (old scene beans): a condition of the cloud's list, as a scene
 * editor row takes it.
 */
package com.tuya.smart.home.sdk.bean.scene;

public class ConditionActionBean {
    private long id;
    private String entityName;
    private int entityType;
    private String operators;
    private String newIcon;

    public ConditionActionBean(ConditionRespBean bean) {
        id = bean.getId();
        entityName = bean.getEntityName();
        entityType = bean.getEntityType();
        operators = bean.getOperators();
        newIcon = bean.getNewIcon();
    }

    public long getId() {
        return id;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getOperators() {
        return operators;
    }

    public String getNewIcon() {
        return newIcon;
    }
}
