/*
 * Stand-in for the device-cloud SDK: a product (the kind of a device).
 */
package com.tuya.smart.sdk.bean;

public class ProductBean {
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

    /** Capability bit of a product whose devices join Wi-Fi networks. */
    public static final int CAPABILITY_WIFI = 1;

    private UiInfo uiInfo;
    private StandSchema sSchema;
    private String panelConfig;
    private int capability;
    private long attribute;
    private long i18nTime;

    /** How the product's panel is shown. */
    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** The product's standard schema, null until it is fetched. */
    public StandSchema getsSchema() {
        return sSchema;
    }

    public void setsSchema(StandSchema sSchema) {
        this.sSchema = sSchema;
    }

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    /** The product's capability bits (CAPABILITY_...). */
    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean hasWifi() {
        return (capability & CAPABILITY_WIFI) != 0;
    }

    /** Capability bit of an infrared controller or of its sub-devices (the remotes it learnt). */
    public static final int CAPABILITY_INFRARED = 8192;

    private boolean infraredSubDevDisplayInList;

    public boolean hasInfrared() {
        return (capability & CAPABILITY_INFRARED) != 0;
    }

    /** Whether an infrared gateway's sub-devices show in the device list unless set otherwise. */
    public boolean isInfraredSubDevDisplayInList() {
        return infraredSubDevDisplayInList;
    }

    public void setInfraredSubDevDisplayInList(boolean infraredSubDevDisplayInList) {
        this.infraredSubDevDisplayInList = infraredSubDevDisplayInList;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /** When the texts of the product's panel last changed (0: it has none). */
    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    private String category;

    private String categoryCode;

    /** The product's detailed category code (category and sub-category). */
    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /** The product's category code, such as "ms" for a lock. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private boolean standard;

    /** Whether the product is driven by standard instructions. */
    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    private SchemaInfo schemaInfo = new SchemaInfo();

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /** The product's data points, by their code. */
    public static class SchemaInfo {
        private java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> dpCodeSchemaMap = new java.util.HashMap<>();
        private java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap = new java.util.HashMap<>();

        public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap() {
            return dpCodeSchemaMap;
        }

        public void setDpCodeSchemaMap(java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> dpCodeSchemaMap) {
            this.dpCodeSchemaMap = dpCodeSchemaMap;
        }

        /** The product's DP schemas by DP id. */
        public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }
}
