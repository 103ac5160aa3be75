/*
 * Stand-in for the device-cloud SDK (old scene beans): a condition a home's automation can have, as the cloud lists it.
 */
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.android.device.bean.SchemaBean;
import java.util.List;

public class ConditionRespBean {
    private long id;
    private String entityName;
    private int entityType;
    private String entitySubId;
    private String entityId;
    private ConditionExtraInfoBean condCalExtraInfo;
    private List<MCGroup> mcGroups;
    private SchemaBean property;
    private String valueRangeDisplay;
    private String valueRangeJson;
    private String operators;
    private String newIcon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public List<MCGroup> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<MCGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public SchemaBean getProperty() {
        return property;
    }

    public void setProperty(SchemaBean property) {
        this.property = property;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public String getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(String valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }
}
