/*
 * Declares, as an abstract micro service, everything the pairing flow asks of the current home.
 * Cached reads such as the relation id, devices, rooms, device-id lists and mesh lists return
 * their values directly. Network work reports later through a callback instead of a return value:
 * IDataCallBack for tokens and mesh networks, IResultCallback for moving a device into a room, and
 * Business.ResultListener for binding NB, GPRS and virtual devices. Registered
 * IRelationDeviceStatusChangeListener instances hear devices, groups and meshes joining or leaving
 * the home.
 */
package com.tuya.smart.activator.relation.api;

import com.tuya.smart.activator.relation.api.bean.TyActivatorSubRelationBean;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.relation.api.callback.IRelationDeviceStatusChangeListener;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;

/**
 * The relation a device is paired into: the current home (relationId), its rooms (sub relations)
 * and devices, the activation token of the home, and binding by server-side modes. Found through
 * MicroServiceManager by this class's name.
 */
public abstract class TyActivatorRelationService extends MicroService {

    public abstract long getRelationId();

    public abstract boolean isTourist();

    public abstract List<DeviceBean> getDeviceList();

    public abstract DeviceBean getDeviceBean(String devId);

    public abstract List<DeviceBean> getDeviceListByMetaKey(String metaKey);

    public abstract TyActivatorSubRelationBean getDeviceSubRelationBean(String devId);

    public abstract List<TyActivatorSubRelationBean> getSubRelationList();

    /**
     * The result of moving a device into a room comes only through the callback, so the cached
     * room from getDeviceSubRelationBean may lag until it reports.
     */
    public abstract void addDevice2SubRelation(long subRelationId, String devId, IResultCallback callback);

    /**
     * The token for the whole current home; the pid overload below asks for one product's token.
     */
    public abstract void getTokenByRelation(IDataCallBack<String> callBack);

    /**
     * A pairing token for one product (AP-only products ask for theirs).
     */
    public abstract void getTokenByRelation(String pid, IDataCallBack<String> callBack);

    public abstract List<String> getLightningDeviceIds();

    public abstract List<String> getLigtningRouterDeviceIds();

    public abstract List<String> getGatewayRouterDeviceIds();

    public abstract List<String> getFreePWDDeviceIds();

    public abstract List<BlueMeshBean> getMeshDeviceListFromCache();

    public abstract List<SigMeshBean> getSigMeshDeviceListFromCache();

    /**
     * Queries the home's mesh and creates one when the query finds none; the mesh arrives through
     * the callback, and getMeshDeviceListFromCache is the cached read.
     */
    public abstract void queryAndCreateMeshNetwork(IDataCallBack<BlueMeshBean> callBack);

    public abstract void queryAndCreateSigMeshNetwork(IDataCallBack<SigMeshBean> callBack);

    public abstract void bindNBDevice(String uuid, Business.ResultListener<DeviceBean> listener);

    public abstract void bindGprsDevice(String uuid, String devId, Business.ResultListener<String> listener);

    public abstract void bindVirtualDevice(String productId, String token, Business.ResultListener<String> listener);

    /**
     * To stop hearing changes, pass the same listener object to
     * unregisterRelationDeviceStatusChangeListener.
     */
    public abstract void registerRelationDeviceStatusChangeListener(IRelationDeviceStatusChangeListener listener);

    public abstract void unregisterRelationDeviceStatusChangeListener(IRelationDeviceStatusChangeListener listener);
}
