/*
 * Stand-in for the device-cloud SDK (old scene beans): a row of the conditions an automation can
 * have.
 */
package com.tuya.smart.home.sdk.bean.scene.condition;

import com.tuya.smart.home.sdk.bean.scene.ConditionActionBean;

public class ConditionListBean {
    private long id;
    private String entityName;
    private int entityType;
    private String operators;
    private String newIcon;

    public ConditionListBean(ConditionActionBean bean) {
        id = bean.getId();
        entityName = bean.getEntityName();
        entityType = bean.getEntityType();
        operators = bean.getOperators();
        newIcon = bean.getNewIcon();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }
}
