/*
 * Describes one kind of condition an automation can offer, as a mutable bean that a list reply
 * fills. Each item names its entity (type, id, sub-id, name) and the operators allowed. It carries
 * the value range twice, as display text and as raw JSON text that this class never parses. Device
 * detail hangs off the nested Property, group choices off mcGroups, and extra settings off a
 * ConditionExtraInfo, the same type SceneCondition uses. Getters return the stored references, so
 * lists and maps are shared, not copied.
 */
package com.tuya.smart.scene.model.condition;

import java.util.List;
import java.util.Map;

/**
 * A condition that an automation can have, as the scene cloud lists it.
 */
public class ConditionItemDetail {
    /**
     * A long that reads 0 when the reply has none, whereas SceneCondition keeps its id as a
     * String.
     */
    private long id;
    private String name;
    /**
     * Same int space as SceneCondition.entityType; deviceTypeConditionArray and
     * specialConditionTypeArray list some of its values.
     */
    private int entityType;
    /**
     * Held as one String, not a list, so any splitting into separate operators happens outside
     * this class.
     */
    private String operators;
    private ConditionExtraInfo condCalExtraInfo;
    private String entityName;
    private String entitySubId;
    private String entityId;
    /**
     * Null, not empty, when no groups were set; the getter returns this same list.
     */
    private List<NewMCGroup> mcGroups;
    private Property property;
    private String valueRangeDisplay;
    /**
     * Kept as a String and not parsed here; valueRangeDisplay is a separate String and is not
     * derived from it.
     */
    private String valueRangeJson;
    private String newIcon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public ConditionExtraInfo getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfo condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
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

    public List<NewMCGroup> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<NewMCGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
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

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    /**
     * Static, so a Property can be created and deserialized without any outer ConditionItemDetail;
     * its id is a String while the outer id is a long.
     */
    public static class Property {
        private String id;
        private String code;
        private String name;
        private String mode;
        private String type;
        /**
         * A boxed Boolean, so it has three states: true, false, or null when absent; unboxing a
         * null one throws a NullPointerException.
         */
        private Boolean passive;
        /**
         * Values are untyped Objects, so a reader must check each value's type before casting.
         */
        private Map<String,Object> property;
        private String schemaType;
        private String iconname;
        private String extContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Boolean getPassive() {
            return passive;
        }

        public void setPassive(Boolean passive) {
            this.passive = passive;
        }

        public Map<String,Object> getProperty() {
            return property;
        }

        public void setProperty(Map<String,Object> property) {
            this.property = property;
        }

        public String getSchemaType() {
            return schemaType;
        }

        public void setSchemaType(String schemaType) {
            this.schemaType = schemaType;
        }

        public String getIconname() {
            return iconname;
        }

        public void setIconname(String iconname) {
            this.iconname = iconname;
        }

        public String getExtContent() {
            return extContent;
        }

        public void setExtContent(String extContent) {
            this.extContent = extContent;
        }
    }
}
