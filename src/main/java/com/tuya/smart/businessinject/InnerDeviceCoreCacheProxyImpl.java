/*
 * Default device cache proxy that forwards every call to plugin services found through
 * PluginManager. The device plugin serves device beans, products and device instances. The group
 * plugin serves the group cache and group instances. The blue mesh plugin serves SIG and blue mesh
 * device and group instances. Each method looks its plugin up again on every call, and the class
 * keeps no state of its own. getSigMeshInstance is the only method that handles a missing plugin,
 * by returning null.
 */
package com.tuya.smart.businessinject;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.businessinject.api.ITYDeviceCoreCacheProxy;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;

public class InnerDeviceCoreCacheProxyImpl implements ITYDeviceCoreCacheProxy {

    /**
     * The service is looked up on every call and never stored, so a plugin registered later is
     * picked up by the next call.
     */
    private ITuyaDevicePlugin getDevicePlugin() {
        return PluginManager.service(ITuyaDevicePlugin.class);
    }

    private ITuyaGroupPlugin getGroupPlugin() {
        return PluginManager.service(ITuyaGroupPlugin.class);
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Read from the device plugin's getSyteNoDeviceInstance cache; a devId that is not cached
        // gives whatever that cache's getDev returns.
        return getDevicePlugin().getSyteNoDeviceInstance().getDev(devId);
    }

    @Override
    public void removeDevice(String devId, IResultCallback resultCallback) {
        // Each call builds a new device instance for devId and hands the callback to its
        // removeDevice.
        getDevicePlugin().newDeviceInstance(devId).removeDevice(resultCallback);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        // Group beans and their device lists both come from the group plugin's cache, keyed by the
        // numeric group id.
        return getGroupPlugin().getGroupCacheInstance().getGroupBean(groupId);
    }

    @Override
    public void dismissGroup(long groupId, IResultCallback callback) {
        getGroupPlugin().newGroupInstance(groupId).dismissGroup(callback);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        return getGroupPlugin().getGroupCacheInstance().getDeviceBeanList(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return getDevicePlugin().getSyteNoDeviceInstance().getProductBean(productId);
    }

    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        return getDevicePlugin().getSyteNoDeviceInstance().getStandardProductConfig(productId);
    }

    @Override
    public HashMap<String, ProductRefBean> getProductRefList() {
        return getDevicePlugin().getSyteNoDeviceInstance().getProductRefList();
    }

    @Override
    public ITuyaDevice getTuyaDevice(String devId) {
        // A new instance is returned on every call rather than a shared one.
        return getDevicePlugin().newDeviceInstance(devId);
    }

    @Override
    public ITuyaGroup getTuyaGroup(long groupId) {
        return getGroupPlugin().newGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        // Each mesh factory method fetches the blue mesh plugin again and calls it without a null
        // check.
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        return iTuyaBlueMeshPlugin.newSigMeshDeviceInstance(meshId);
    }

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        return iTuyaBlueMeshPlugin.newBlueMeshDeviceInstance(meshId);
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        return iTuyaBlueMeshPlugin.newSigMeshGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        return iTuyaBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        ITuyaBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // A missing blue mesh plugin yields null here instead of an exception, so callers must
        // check for null.
        if (mBlueMeshPlugin == null) {
            return null;
        } else {
            return mBlueMeshPlugin.getSigMeshInstance();
        }
    }

}
