/*
 * Groups the settable DPs of one device function under its name, code and type, as a mutable bean
 * whose getters return the stored references.
 */
package com.tuya.smart.scene.model.device;

import java.util.List;

/**
 * A function of a device that a scene action can set, with its DPs.
 */
public class ActionDeviceDataPointList {
    /**
     * A boxed Long, so it is null when absent, while status beside it reads 0.
     */
    private Long id;
    private int status;
    private String functionType;
    private String productId;
    private String functionName;
    /**
     * functionCode and functionName are separate Strings; nothing here derives one from the other.
     */
    private String functionCode;
    /**
     * Null, not empty, when no DPs were set; entries are ActionDeviceDataPointDetail, each with
     * its own id and code.
     */
    private List<ActionDeviceDataPointDetail> dataPoints;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public List<ActionDeviceDataPointDetail> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<ActionDeviceDataPointDetail> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
