/*
 * A plain holder with no logic: every field starts null and changes only through its setter.
 */
package com.tuya.smart.activator.entrance.bean;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;

import java.util.List;

/**
 * The action data of a scanned pairing code: the device's uuid, id or token and product, or the
 * product kind to pair with the gateways it may join.
 */
public class ScanActionDataBean {
    private String uuid;
    private String id;
    private String token;
    private String productId;
    /**
     * Null until set. wgList is likewise null rather than empty when it was never set, so readers
     * must check both.
     */
    private CategoryLevelThirdBean productSchemeData;
    private List<CategoryLevelThirdBean> wgList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CategoryLevelThirdBean getProductSchemeData() {
        return productSchemeData;
    }

    public void setProductSchemeData(CategoryLevelThirdBean productSchemeData) {
        this.productSchemeData = productSchemeData;
    }

    public List<CategoryLevelThirdBean> getWgList() {
        return wgList;
    }

    public void setWgList(List<CategoryLevelThirdBean> wgList) {
        this.wgList = wgList;
    }
}
