/*
 * Base presenter for React Native panels bound to one device id, linking the device and an
 * optional gateway to the panel manager mManager. The constructor creates the device instance,
 * reads the cached bean and derives isMeshDevice from it. It then calls updateDevice, which runs
 * the subclass's initDevice and, when needInitGateWay returns true, creates a gateway whose
 * listener turns sub-device callbacks into publish calls. Property reads and writes first check
 * that the device is still cached, then go through RNPanelBusiness. onDestroy releases the device
 * instance and the gateway listener.
 */
package com.tuya.smart.panel.base.presenter.v2;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.DeviceRNWrapUtils;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseDeviceRNPanelPresenter extends RNPanelPresenter {
    protected final String mDevId;
    /**
     * Read here only by getDevInfo; it stays false unless a subclass sets it.
     */
    protected boolean mIsTasteDevice;
    protected ITuyaDevice mDevice;
    protected ITuyaGateway mGateWayDevice;
    protected boolean isMeshDevice;
    /**
     * Set by the SelfRemove handler and never cleared or read in this class.
     */
    protected boolean isSelfRemove;
    private final RNPanelBusiness mRNPanelBusiness;
    /**
     * Snapshot from construction; the other methods here re-read the cache instead.
     */
    protected DeviceBean deviceBean;

    public BaseDeviceRNPanelPresenter(Activity activity, String devId) {
        super(activity);
        this.mDevId = devId;
        this.mRNPanelBusiness = new RNPanelBusiness();
        mDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
        deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        // A missing bean counts as non-mesh. That selects the 0 form in property calls and the
        // status branch without the owner check.
        isMeshDevice = deviceBean != null && deviceBean.isBleMesh();
        // Calls abstract methods from this constructor, so subclass overrides run before the
        // subclass's own field initialisers.
        updateDevice();
    }

    /**
     * 准备所有需要构造的设备实例
     */
    protected void updateDevice() {
        initDevice();
        if (needInitGateWay()) {
            initGateWay();
        }
    }

    /**
     * 准备设备实例
     *
     */
    abstract void initDevice();

    abstract boolean isTasteDeviceMoreClick();

    /**
     * Checked on each updateDevice; true creates a new gateway instance and registers a fresh
     * listener on it.
     */
    abstract boolean needInitGateWay();

    private void initGateWay() {
        mGateWayDevice = InnerDeviceCoreProxy.newGatewayInstance(mDevId);
        // homeId is read once and captured by the listener. Info updates, and mesh status updates,
        // publish only when the bean's owner id equals it as text, e.g. home 123 matches owner
        // "123".
        long homeId = PanelUtil.getHomeId(mContext);
        ISubDevListener gateWaySubListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                L.d("RNPanelPresenter", "onSubDevDpUpdate() called with: cid = [" + nodeId + "], dpStr = [" + dpStr + "]");
                // Sub-devices are resolved by node id under this gateway; an unknown node is
                // dropped without publishing.
                DeviceBean bean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                if (bean != null) {
                    String devId = bean.getDevId();
                    DeviceBean parentBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                    // 父设备是433则按 Wi-Fi 子设备数据变化发布
                    if (parentBean.is433Wifi()) {
                        mManager.publishWifiSubDevDpDataChange(devId, dpStr);
                    } else {
                        // 非433按子设备dp发布
                        mManager.publishSubDevDps(devId, dpStr);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d("RNPanelPresenter", "onSubDevRemoved() called with: devId = [" + devId + "]");
                // When the cache no longer holds the removed device, getDevInfo yields null and
                // the rm event carries no device info.
                DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(bean));
            }

            @Override
            public void onSubDevAdded(String subDevId) {
                L.d("RNPanelPresenter", "onSubDevAdded() called with: devId = [" + subDevId + "]");
                // Same as removal but tagged add; a sub-device not yet cached publishes null info.
                DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(subDevId);
                mManager.publishSubDevAddOrRemove(subDevId, "add", getDevInfo(bean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                L.d("RNPanelPresenter", "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
                // bean is null-checked here, like the status handler below.
                if (bean != null && String.valueOf(homeId).equals(bean.getOwnerId())) {
                    mManager.publishSubInfoUpdate(devId, getDevInfo(bean));
                }
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineCids, List<String> offlineCids) {
                L.d("RNPanelPresenter", "onSubDevStatusChanged() called with: onlineList = [" + onlineCids + "], offlineList = [" + offlineCids + "]");
                // Online and offline ids are handled alike: each cid maps to a sub-device bean,
                // and both states publish an info update with the bean's current data. Mesh
                // gateways also require the owner id to match the home.
                for (String cid : onlineCids) {
                    DeviceBean bean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, cid);
                    if (isMeshDevice) {
                        if (bean != null && String.valueOf(homeId).equals(bean.getOwnerId())) {
                            mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                        }
                    } else {
                        if (bean != null) {
                            mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                        }
                    }
                }
                for (String cid : offlineCids) {
                    DeviceBean bean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, cid);
                    if (isMeshDevice) {
                        if (bean != null && String.valueOf(homeId).equals(bean.getOwnerId())) {
                            mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                        }
                    } else {
                        if (bean != null) {
                            mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                        }
                    }
                }
            }
        };
        // When no gateway instance is returned, no listener is registered and onDestroy skips
        // unregistering.
        if (mGateWayDevice != null) {
            mGateWayDevice.registerSubDevListener(gateWaySubListener);
        }
    }

    @Override
    public void gotoMoreActivity() {
        // The title is re-read from the cache at click time.
        PanelUtil.gotoMoreActivity(mContext, isTasteDeviceMoreClick(), getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // A device no longer in the core cache fails at once with code 11002 and no request is
        // made.
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        Business.ResultListener<Map> resultListener = new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map o, String apiName) {
                // Server failures pass the response's error code and message straight through.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map o, String s1) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

        };
        // Delegates to the public overload with this presenter's id and mesh flag.
        getDeviceProperty(mDevId, isMeshDevice, resultListener);
    }

    @Override
    public void saveDeviceProperty(String schemaId, String schemaValue, IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
            return;
        }
        Business.ResultListener<Boolean> resultListener = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

        };
        saveDeviceProperty(mDevId, schemaId, schemaValue, isMeshDevice, resultListener);
    }

    /**
     * Mesh devices pass their id as both the first and second argument; others pass 0 first, e.g.
     * non-mesh abc becomes getDeviceProperty(0, "abc", listener).
     */
    public void getDeviceProperty(String devId, boolean isMeshDevice,
                                  Business.ResultListener<Map> resultListener) {
        if (isMeshDevice) {
            mRNPanelBusiness.getDeviceProperty(devId, devId, resultListener);
        } else {
            mRNPanelBusiness.getDeviceProperty(0, devId, resultListener);
        }
    }

    /**
     * Same addressing as getDeviceProperty: the device id repeated for mesh, 0 then the id
     * otherwise.
     */
    public void saveDeviceProperty(String devId, String schemaId, String schemaValue,
                                   boolean isMeshDevice, Business.ResultListener<Boolean> resultListener) {
        if (isMeshDevice) {
            mRNPanelBusiness.saveDeviceProperty(devId, devId, schemaId, schemaValue, resultListener);
        } else {
            mRNPanelBusiness.saveDeviceProperty(0, devId, schemaId, schemaValue, resultListener);
        }
    }


    @Override
    public void sendByIntranet(String s, IResultCallback callback) {
    }

    @Override
    public void sendByInternet(String method, IResultCallback callback) {
    }

    @Override
    public void gotoAlarmActivity(String initParams) {

    }

    @Override
    public void getDp(String id, IResultCallback callback) {
        // Goes straight to the current mDevice with no existence check.
        mDevice.getDp(id, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dps, IResultCallback callback) {
        // Asks the device to actively query the listed dp ids.
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);
    }

    @Override
    public String getTitle() {
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        // A removed device yields an empty title rather than null.
        if (dev == null) {
            return "";
        }
        return dev.getName();
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // Null in gives null out, which the sub-device add and remove handlers publish as is.
        if (deviceBean == null) {
            return null;
        }
        // Wraps the bean with this presenter's taste and mesh flags rather than the bean's own, so
        // sub-devices are wrapped with the gateway panel's flags.
        return DeviceRNWrapUtils.wrapRNDeviceBean(deviceBean, mIsTasteDevice, isMeshDevice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        // Cancels any toast still showing so it does not outlive the panel.
        ToastUtil.cancel();
    }

    public void onEvent(SelfRemove event) {
        isSelfRemove = true;
    }

    private boolean isDevExist() {
        // Existence means presence in the core cache, so a device is treated as gone as soon as
        // the cache drops it.
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return dev != null;
    }
}
