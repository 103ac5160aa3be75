/*
 * Each call resolves the current home id afresh through getRelationId, so a change of home takes
 * effect on the next call with nothing to reset. Reads go to TuyaHomeSdk's data instance, and
 * tokens come from the activator kits. Mesh work goes to SigMeshSubAndMeshSubBizUseCase, and
 * device binding goes to one TyDeviceActivatorBusiness. The only other state is the map that pairs
 * each status listener with the SDK listener wrapping it, which register and unregister must
 * share.
 */
package com.tuya.smart.activator.relation;

import com.tuya.smart.activator.core.activator.business.TyDeviceActiveBusiness;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.relation.api.TyActivatorRelationService;
import com.tuya.smart.activator.relation.api.bean.TyActivatorSubRelationBean;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.relation.api.callback.IRelationDeviceStatusChangeListener;
import com.tuya.smart.activator.relation.business.TyDeviceActivatorBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The relation service registered in the module config: the relation is the app's current home
 * (AbsBizBundleFamilyService), read and changed through the device-cloud SDK.
 */
public class TyActivatorRelationServiceImpl extends TyActivatorRelationService {

    /** Meta keys of the devices that search for others: lightning, lightning router, router, free password. */
    private static final String META_LIGHTNING = "lightning";
    /**
     * Each key feeds one of the id getters below through idsOf.
     */
    private static final String META_LIGHTNING_ROUTER = "lightningRouter";
    private static final String META_GATEWAY_ROUTER = "gwRouter";
    private static final String META_FREE_PWD = "freePwd";

    /**
     * One instance serves all three bind calls, and each call is given the current home id.
     */
    private final TyDeviceActivatorBusiness mBusiness = new TyDeviceActivatorBusiness();
    /**
     * Keyed by the caller's listener, so unregister can find the exact wrapper object that was
     * handed to the SDK.
     */
    private final Map<IRelationDeviceStatusChangeListener, ITuyaHomeStatusListener> mListeners = new HashMap<>();

    @Override
    public long getRelationId() {
        // Looked up on every call. When no family service is registered, the id is 0, and every
        // home query below then runs against id 0.
        AbsBizBundleFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }

    @Override
    public boolean isTourist() {
        // Always false here, whatever the home.
        return false;
    }

    @Override
    public List<DeviceBean> getDeviceList() {
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(getRelationId());
        // A missing home or device list gives an empty list, so callers can iterate without a null
        // check.
        if (homeBean == null || homeBean.getDeviceList() == null) {
            return new ArrayList<>();
        }
        return homeBean.getDeviceList();
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    @Override
    public List<DeviceBean> getDeviceListByMetaKey(String metaKey) {
        List<DeviceBean> result = new ArrayList<>();
        for (DeviceBean deviceBean : getDeviceList()) {
            // Presence of the key is enough: a device whose meta maps the key to false or null
            // still matches. A device with no meta at all is skipped.
            if (deviceBean.getMeta() != null && deviceBean.getMeta().containsKey(metaKey)) {
                result.add(deviceBean);
            }
        }
        return result;
    }

    @Override
    public TyActivatorSubRelationBean getDeviceSubRelationBean(String devId) {
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        // A device with no room gives null rather than an empty bean.
        return roomBean == null ? null : new TyActivatorSubRelationBean(roomBean.getRoomId(), roomBean.getName());
    }

    @Override
    public List<TyActivatorSubRelationBean> getSubRelationList() {
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(getRelationId());
        // Unlike getDeviceList, a missing home or room list gives null here rather than an empty
        // list, so callers must check.
        if (homeBean == null || homeBean.getRooms() == null) {
            return null;
        }
        List<TyActivatorSubRelationBean> result = new ArrayList<>();
        for (RoomBean roomBean : homeBean.getRooms()) {
            // Rooms map to sub relations one to one, keeping each room's id, name and order.
            result.add(new TyActivatorSubRelationBean(roomBean.getRoomId(), roomBean.getName()));
        }
        return result;
    }

    @Override
    public void addDevice2SubRelation(long subRelationId, String devId, IResultCallback callback) {
        // subRelationId is a room id as getSubRelationList hands it out, and the SDK reports the
        // outcome to callback.
        TuyaHomeSdk.newRoomInstance(subRelationId).addDevice(devId, callback);
    }

    @Override
    public void getTokenByRelation(final IDataCallBack<String> callBack) {
        // Only forwards the SDK's result: on success it passes the token as is, and on failure it
        // passes the code and message.
        TyActivatorDeviceCoreKit.INSTANCE.getActivatorInstance().getActivatorToken(getRelationId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                callBack.onSuccess(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The home's pairing token for devices of the product pid: region, key and secret joined, as
     * the SDK hands out its tokens.
     */
    @Override
    public void getTokenByRelation(String pid, final IDataCallBack<String> callBack) {
        new TyDeviceActiveBusiness().createActiveToken(getRelationId(), pid, new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onSuccess(BusinessResponse response, ActiveTokenBean bean, String apiName) {
                // For example, region "EU", token "ab" and secret "cd" give "EUabcd". No separator
                // is added between the parts.
                callBack.onSuccess(TuyaSmartNetWork.getRegion() + bean.getToken() + bean.getSecret());
            }

            @Override
            public void onFailure(BusinessResponse response, ActiveTokenBean bean, String apiName) {
                // The code and message come from the BusinessResponse, not from the bean.
                callBack.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public List<String> getLightningDeviceIds() {
        return idsOf(META_LIGHTNING);
    }

    @Override
    public List<String> getLigtningRouterDeviceIds() {
        return idsOf(META_LIGHTNING_ROUTER);
    }

    @Override
    public List<String> getGatewayRouterDeviceIds() {
        return idsOf(META_GATEWAY_ROUTER);
    }

    @Override
    public List<String> getFreePWDDeviceIds() {
        return idsOf(META_FREE_PWD);
    }

    /**
     * Keeps the order of getDeviceListByMetaKey, with one id per matching device. No match gives
     * an empty list.
     */
    private List<String> idsOf(String metaKey) {
        List<String> ids = new ArrayList<>();
        for (DeviceBean deviceBean : getDeviceListByMetaKey(metaKey)) {
            ids.add(deviceBean.getDevId());
        }
        return ids;
    }

    @Override
    public List<BlueMeshBean> getMeshDeviceListFromCache() {
        // Both cache reads and both query-and-create calls work on the current home, and the use
        // case does the rest.
        return SigMeshSubAndMeshSubBizUseCase.INSTANCE.getMeshListFromCache(getRelationId());
    }

    @Override
    public List<SigMeshBean> getSigMeshDeviceListFromCache() {
        return SigMeshSubAndMeshSubBizUseCase.INSTANCE.getSigmeshListFromCache(getRelationId());
    }

    @Override
    public void queryAndCreateMeshNetwork(IDataCallBack<BlueMeshBean> callBack) {
        SigMeshSubAndMeshSubBizUseCase.INSTANCE.queryAndCreateMeshNetwork(getRelationId(), callBack);
    }

    @Override
    public void queryAndCreateSigMeshNetwork(IDataCallBack<SigMeshBean> callBack) {
        SigMeshSubAndMeshSubBizUseCase.INSTANCE.queryAndCreateSigMeshNetwork(getRelationId(), callBack);
    }

    @Override
    public void bindNBDevice(String uuid, Business.ResultListener<DeviceBean> listener) {
        // The business methods take the home id in different positions: after the uuid for NB
        // devices, and first for GPRS and virtual devices.
        mBusiness.bindNbDevice(uuid, getRelationId(), listener);
    }

    @Override
    public void bindGprsDevice(String uuid, String devId, Business.ResultListener<String> listener) {
        mBusiness.bindGprsDevice(getRelationId(), uuid, devId, listener);
    }

    @Override
    public void bindVirtualDevice(String productId, String token, Business.ResultListener<String> listener) {
        mBusiness.bindVirtualDevice(getRelationId(), productId, token, listener);
    }

    @Override
    public void registerRelationDeviceStatusChangeListener(final IRelationDeviceStatusChangeListener listener) {
        // Wraps the caller's listener so that each of the SDK's five home events reaches it one to
        // one.
        ITuyaHomeStatusListener homeListener = new ITuyaHomeStatusListener() {
            @Override
            public void onDeviceAdded(String devId) {
                listener.onDeviceAdded(devId);
            }

            @Override
            public void onDeviceRemoved(String devId) {
                listener.onDeviceRemoved(devId);
            }

            @Override
            public void onGroupAdded(long groupId) {
                listener.onGroupAdded(groupId);
            }

            @Override
            public void onGroupRemoved(long groupId) {
                listener.onGroupRemoved(groupId);
            }

            @Override
            public void onMeshAdded(String meshId) {
                listener.onMeshAdded(meshId);
            }
        };
        // Stored before registering, so that unregister can find this same wrapper.
        mListeners.put(listener, homeListener);
        // Registered on a home instance for the id that is current at this moment.
        TuyaHomeSdk.newHomeInstance(getRelationId()).registerHomeStatusListener(homeListener);
    }

    @Override
    public void unregisterRelationDeviceStatusChangeListener(IRelationDeviceStatusChangeListener listener) {
        // remove drops the pairing and returns the wrapper at the same time. A listener that was
        // never registered gives null, and then nothing is unregistered.
        ITuyaHomeStatusListener homeListener = mListeners.remove(listener);
        if (homeListener != null) {
            TuyaHomeSdk.newHomeInstance(getRelationId()).unRegisterHomeStatusListener(homeListener);
        }
    }
}
