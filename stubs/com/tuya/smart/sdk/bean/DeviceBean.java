/*
 * Stand-in for the device-cloud SDK: a device.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.CommunicationEnum;

import java.util.Map;

public class DeviceBean {
    private String uiName;
    private String communicationId;
    private String meshId;
    private String nodeId;
    private String category;
    private String iconUrl;
    public String productId;
    private String timezoneId = "";
    private String parentId;
    private boolean isOnline;
    private boolean isLocalOnline;
    private boolean isCloudOnline;
    private boolean isSigMesh;
    private boolean isBlueMesh;
    private boolean isSingleBle;
    private boolean isBeacon;
    private boolean isZigBeeSubDev;
    private boolean isInfraredSubDev;
    private boolean isVirtual;
    private boolean isSigMeshWifi;
    public boolean isShare;
    private Map<String, SchemaBean> schemaMap;
    public Map<String, Object> dps;
    private ProductBean productBean;
    public String devId;
    public String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCategory() {
        return category;
    }

    /** The device's category code (such as "sb" for a bracelet): its category here. */
    public String getDeviceCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    /** The name of the device's panel UI. */
    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isCloudOnline() {
        return isCloudOnline;
    }

    public void setCloudOnline(boolean isCloudOnline) {
        this.isCloudOnline = isCloudOnline;
    }

    public boolean isSigMesh() {
        return isSigMesh;
    }

    public void setSigMesh(boolean isSigMesh) {
        this.isSigMesh = isSigMesh;
    }

    public boolean isBlueMesh() {
        return isBlueMesh;
    }

    public void setBlueMesh(boolean isBlueMesh) {
        this.isBlueMesh = isBlueMesh;
    }

    public boolean isSingleBle() {
        return isSingleBle;
    }

    public void setSingleBle(boolean isSingleBle) {
        this.isSingleBle = isSingleBle;
    }

    public boolean isBeacon() {
        return isBeacon;
    }

    public void setBeacon(boolean isBeacon) {
        this.isBeacon = isBeacon;
    }

    public boolean isZigBeeSubDev() {
        return isZigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean isZigBeeSubDev) {
        this.isZigBeeSubDev = isZigBeeSubDev;
    }

    public boolean isInfraredSubDev() {
        return isInfraredSubDev;
    }

    public void setInfraredSubDev(boolean isInfraredSubDev) {
        this.isInfraredSubDev = isInfraredSubDev;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public boolean isSigMeshWifi() {
        return isSigMeshWifi;
    }

    public void setSigMeshWifi(boolean isSigMeshWifi) {
        this.isSigMeshWifi = isSigMeshWifi;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    /** The DP schemas of the device's product, as a JSON array. */
    public String getSchema() {
        return schemaMap == null ? null : com.alibaba.fastjson.JSON.toJSONString(new java.util.ArrayList<>(schemaMap.values()));
    }

    /** The DP schemas of the device's product, by DP id. */
    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    private String schemaExt;

    /** The extension of the DP schemas (a JSON array: each DP's id and input type). */
    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    /** The device's DP values, by DP id. */
    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /** Whether the device is reachable over the given way (the local network, the cloud). */
    public boolean getCommunicationOnline(CommunicationEnum communication) {
        return communication == CommunicationEnum.LAN ? isLocalOnline : isCloudOnline;
    }

    /** The ways the device has, from its kind: Wi-Fi gives the LAN and the cloud (MQTT, HTTP). */
    public boolean isHasLanCommunication() {
        return isWifiDevice() || isBleMeshWifi();
    }

    public boolean isHasMqttCommunication() {
        return isHasLanCommunication();
    }

    public boolean isHasHttpCommunication() {
        return isHasLanCommunication();
    }

    public boolean isHasBleCommunication() {
        return isBluetooth();
    }

    public boolean isHasSigmeshCommunication() {
        return isSigMesh();
    }

    public boolean getHasTuyaMeshCommunication() {
        return isBlueMesh();
    }

    private String localKey;
    private String pv;
    private String verSw;
    public String uuid;
    private String appRnVersion;
    private String runtimeEnv;
    private String gwType;
    private long i18nTime;
    private long time;
    private long attribute;
    private boolean supportGroup;
    private String panelConfig;
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    /** A device that is reached over Bluetooth on its own (not through a gateway or mesh). */
    public boolean isBluetooth() {
        return isSingleBle;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    /** The device's protocol version. */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /** The device's firmware version. */
    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The RN version the device's panel was built for. */
    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    /** The cloud environment the device was paired in ("prod" for the online one). */
    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    /** When the texts of the device's panel last changed (0: it has none of its own). */
    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The device's capability bits. */
    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    /** The hardware gateway part of the device (its firmware version), null when it has none. */
    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    private com.tuya.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean;
    private com.tuya.smart.home.sdk.bean.ProductRefBean productRefBean;
    private ProductStandardConfig productStandardConfig;

    public com.tuya.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(com.tuya.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    public com.tuya.smart.home.sdk.bean.ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(com.tuya.smart.home.sdk.bean.ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public ProductStandardConfig getProductStandardConfig() {
        return productStandardConfig;
    }

    public void setProductStandardConfig(ProductStandardConfig productStandardConfig) {
        this.productStandardConfig = productStandardConfig;
    }

    private String mac;

    /** The device's MAC address. */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The gateway a sub-device hangs on: the same as getParentId. */
    public String getParentDevId() {
        return parentId;
    }

    private int displayOrder;
    private Map<String, String> dpName;
    /** Each DP id's code. */
    private Map<String, Object> dpCodes;

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    private int homeDisplayOrder;
    private long dpMaxTime;
    private long errorCode;

    /** The device's place in the home's list of all devices. */
    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    /** When the device last reported a DP (ms). */
    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    /** A device on Wi-Fi alone (no Bluetooth, mesh or beacon link). */
    public boolean isWifiDevice() {
        return !isBluetooth() && !isBleMesh() && !isBeacon();
    }

    /** A Bluetooth mesh device that also has Wi-Fi. */
    public boolean isBlueMeshWifi() {
        return isBlueMesh() && getProductBean() != null && getProductBean().hasWifi();
    }

    /** A Bluetooth or SIG mesh device that also has Wi-Fi. */
    public boolean isBleMeshWifi() {
        return isBleMesh() && getProductBean() != null && getProductBean().hasWifi();
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** The names the user gave to data points, by dp id. */
    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    /** A Bluetooth mesh or SIG mesh device. */
    public boolean isBleMesh() {
        return isBlueMesh() || isSigMesh();
    }

    /** 1 once a multi-mode device's Wi-Fi side is switched on. */
    private int wifiEnableState;

    public int getWifiEnableState() {
        return wifiEnableState;
    }

    public void setWifiEnableState(int wifiEnableState) {
        this.wifiEnableState = wifiEnableState;
    }

    private boolean isInfraredWifi;

    /** A Wi-Fi infrared gateway, whose sub-devices are infrared remotes. */
    public boolean isInfraredWifi() {
        return isInfraredWifi;
    }

    public void setIsInfraredWifi(boolean isInfraredWifi) {
        this.isInfraredWifi = isInfraredWifi;
    }

    private Map<String, Object> meta;

    /** The device's extra attributes by name, null when it has none. */
    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    private boolean zigbeeGateway;
    private boolean subpiecesGateway;

    /** Whether the device is a gateway that pairs Zigbee sub-devices. */
    public boolean hasConfigZigbee() {
        return zigbeeGateway;
    }

    public void setZigbeeGateway(boolean zigbeeGateway) {
        this.zigbeeGateway = zigbeeGateway;
    }

    /** Whether the device is a gateway that pairs 433 MHz sub-devices. */
    public boolean hasConfigSubpieces() {
        return subpiecesGateway;
    }

    public void setSubpiecesGateway(boolean subpiecesGateway) {
        this.subpiecesGateway = subpiecesGateway;
    }

    /** The device's skills, as the cloud gives them (e.g. a camera's P2P type). */
    private Map<String, Object> skills;

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    /** The OTA upgrade modes the device declares (none: it takes no firmware check). */
    private java.util.List<Integer> otaUpgradeModes;

    public java.util.List<Integer> getOtaUpgradeModes() {
        return otaUpgradeModes;
    }

    public void setOtaUpgradeModes(java.util.List<Integer> otaUpgradeModes) {
        this.otaUpgradeModes = otaUpgradeModes;
    }

    /** The home the device belongs to (its id as text). */
    private String ownerId;
    /** The device's abilities as the cloud numbers them (5: a Bluetooth device). */
    private int ability;
    private long devAttribute;
    private String bv;
    private boolean is433Wifi;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    /** The device's base (firmware baseline) version. */
    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    /** Whether the device is a Wi-Fi gateway of 433 MHz sub-devices. */
    public boolean is433Wifi() {
        return is433Wifi;
    }

    public void set433Wifi(boolean is433Wifi) {
        this.is433Wifi = is433Wifi;
    }

    /** The product's panel (UI package) name, from its UI info. */
    public String getUi() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUi();
    }

    /** The kind of the product's panel (RN, H5, native), from its UI info. */
    public String getUiType() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getType();
    }

    public String getUiPhase() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getPhase();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUiConfig() {
        Object config = productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUiConfig();
        return config instanceof Map ? (Map<String, Object>) config : null;
    }

    public String getCategoryCode() {
        return productBean == null ? null : productBean.getCategoryCode();
    }
    private boolean isZigBeeWifi;
    private boolean is433SubDev;
    private String cadv;
    private long baseAttribute;

    /** A Zigbee gateway (Wi-Fi on one side, Zigbee sub-devices on the other). */
    public boolean isZigBeeWifi() {
        return isZigBeeWifi;
    }

    public void setZigBeeWifi(boolean isZigBeeWifi) {
        this.isZigBeeWifi = isZigBeeWifi;
    }

    /** A sub-device of a 433 MHz gateway. */
    public boolean is433SubDev() {
        return is433SubDev;
    }

    public void set433SubDev(boolean is433SubDev) {
        this.is433SubDev = is433SubDev;
    }

    /** The gateway's capability version, e.g. "1.0.2". */
    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    /** The device's base capability bits (0x400: it can check its network). */
    public long getBaseAttribute() {
        return baseAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }
}
