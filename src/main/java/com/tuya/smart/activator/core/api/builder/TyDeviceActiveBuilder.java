/*
 * Mutable holder for device activation parameters. Each setter stores its argument as given and
 * returns this, so calls can be chained, and each getter returns the stored reference. Nothing is
 * validated: which fields a consumer reads depends on activeModel, and any field never set stays
 * null, except timeOut, which starts at 100. toString prints every field, password and token
 * included.
 */
package com.tuya.smart.activator.core.api.builder;

import android.content.Context;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

/**
 * 设备激活构造类
 */
public class TyDeviceActiveBuilder {
    /**
     * Stored as given, so the builder keeps this context reachable for as long as the builder
     * itself is referenced.
     */
    private Context context;
    /**
     * 激活模式，@see TyDeviceActiveModeEnum
     */
    private TyDeviceActiveModeEnum activeModel;
    /**
     * 激活超时时间
     */
    private long timeOut = 100L;
    /**
     * ssid
     */
    private String ssid;
    /**
     * password
     */
    private String password;
    /**
     * token
     */
    private String token;
    /**
     * 网关id
     */
    private String gwId;
    /**
     * uuid
     */
    private String uuid;
    /**
     * 蓝牙网关
     */
    private HgwBean hgwBean;
    /**
     * 蓝牙扫描bean
     */
    private ScanDeviceBean scanDeviceBean;
    /**
     * mesh扫描bean list
     */
    private List<TyActivatorScanDeviceBean> meshSearchBeans;
    /**
     * 激活监听
     */
    private ITyDeviceActiveListener listener;
    /**
     * lightning 扫描结果
     */
    private List<TyActivatorScanDeviceBean> lightningSearchBeans;
    /**
     * The list reference is kept, not copied, so later changes to the caller's list show through
     * getDevList.
     */
    private List<String> devList;
    /**
     * A single scan result, kept apart from the mesh and lightning lists.
     */
    private TyActivatorScanDeviceBean tyActivatorScanDeviceBean;

    public TyActivatorScanDeviceBean getTyActivatorScanDeviceBean() {
        return tyActivatorScanDeviceBean;
    }

    /**
     * The setter drops the "Ty" prefix that the getter uses, so search for both names when tracing
     * this field.
     */
    public TyDeviceActiveBuilder setActivatorScanDeviceBean(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
        this.tyActivatorScanDeviceBean = tyActivatorScanDeviceBean;
        return this;
    }

    public List<TyActivatorScanDeviceBean> getLightningSearchBeans() {
        return lightningSearchBeans;
    }

    /**
     * Kept by reference; a null or empty list is accepted without checks.
     */
    public TyDeviceActiveBuilder setLightningSearchBeans(List<TyActivatorScanDeviceBean> lightningSearchBeans) {
        this.lightningSearchBeans = lightningSearchBeans;
        return this;
    }

    public List<String> getDevList() {
        return devList;
    }

    public TyDeviceActiveBuilder setDevList(List<String> devList) {
        this.devList = devList;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public TyDeviceActiveBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public TyDeviceActiveBuilder setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
        return this;
    }

    public TyDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    /**
     * The builder checks no combination of fields against the chosen mode; that is left to
     * whatever reads it.
     */
    public TyDeviceActiveBuilder setActiveModel(TyDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    /**
     * Returns 100 unless setTimeOut was called; the unit is not fixed by this class.
     */
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Zero and negative values are stored unchanged.
     */
    public TyDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public TyDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Null or empty passwords are accepted, as are SSIDs and tokens.
     */
    public TyDeviceActiveBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TyDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getGwId() {
        return gwId;
    }

    public TyDeviceActiveBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TyDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public TyDeviceActiveBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public ITyDeviceActiveListener getListener() {
        return listener;
    }

    /**
     * The builder never calls the listener itself; it only carries it to the code that runs
     * activation.
     */
    public TyDeviceActiveBuilder setListener(ITyDeviceActiveListener listener) {
        this.listener = listener;
        return this;
    }

    public List<TyActivatorScanDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    /**
     * Kept by reference, like the other lists.
     */
    public TyDeviceActiveBuilder setMeshSearchBeans(List<TyActivatorScanDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }

    @Override
    public String toString() {
        // Built by string concatenation. Null fields print as "null", and quoted fields show their
        // stored text exactly, password and token included.
        return "TyDeviceActiveBuilder{" +
                "context=" + context +
                ", activeModel=" + activeModel +
                ", timeOut=" + timeOut +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", gwId='" + gwId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", hgwBean=" + hgwBean +
                ", scanDeviceBean=" + scanDeviceBean +
                ", meshSearchBeans=" + meshSearchBeans +
                ", listener=" + listener +
                ", lightningSearchBeans=" + lightningSearchBeans +
                ", devList=" + devList +
                ", tyActivatorScanDeviceBean=" + tyActivatorScanDeviceBean +
                '}';
    }
}
