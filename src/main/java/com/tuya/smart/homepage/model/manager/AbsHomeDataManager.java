/*
 * Turns a home's clients of one kind into home page items. A subclass says which clients to walk
 * and which to drop, and supplies each field of an item. mapData walks the clients in order,
 * builds each item through toUIBean, and reports the pass to the mapper listener at its start, for
 * each client kept, and at its end. The family and device services are looked up once per manager,
 * and the static lock is shared by every manager.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IMultiBoolDpParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps one kind of a home's clients (devices or groups) into the home page's items: each kind says
 * how its data reads (title, icon, online, rooms, DPs...), the base builds the items and tells the
 * mapper listener of each pass.
 *
 * @param <T> the client's bean
 */
public abstract class AbsHomeDataManager<T> {

    /** Shared by the managers, so the home's cached data is read as one step. */
    protected static final Object lock = new Object();

    protected final AbsFamilyService mAbsFamilyService =
            MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    protected final AbsDeviceService mDeviceService =
            MicroContext.findServiceByInterface(AbsDeviceService.class.getName());

    /**
     * Set from outside through the setter; mapData reads it once at the start of each pass.
     */
    protected OnDataMapperListener<T> mDataListener;

    public void setDataMapperListener(OnDataMapperListener<T> listener) {
        mDataListener = listener;
    }

    public OnDataMapperListener<T> getDataMapperListener() {
        return mDataListener;
    }

    /**
     * The home's clients of this kind as items, in the home's order. Needs the mapper listener: with
     * none, nothing is mapped.
     */
    public List<HomeItemUIBean> mapData(HomeBean homeBean) {
        List<HomeItemUIBean> items = new ArrayList<>();
        // Reading the field once means that a listener set or cleared during the pass does not
        // change who hears this pass.
        OnDataMapperListener<T> listener = mDataListener;
        if (listener == null) {
            return items;
        }
        // Called once per pass even when the home has no clients, and so is onDataMapped. Example:
        // five clients with two illegal ones give three items, three onDataMapping calls, one
        // start and one end.
        listener.onBeforeDataMap();
        for (T data : getOriginalDataList(homeBean)) {
            if (!isDataLegal(data)) {
                continue;
            }
            // The item is added before the listener hears of the client, so the returned list
            // already holds the item at that point.
            items.add(toUIBean(data));
            listener.onDataMapping(this, data);
        }
        listener.onDataMapped();
        return items;
    }

    private HomeItemUIBean toUIBean(T data) {
        HomeItemUIBean uiBean = new HomeItemUIBean();
        uiBean.setId(generateUIBeanID(data));
        uiBean.setName(getTitle(data));
        uiBean.setIconUrl(getIconUrl(data));
        uiBean.setCategory(getCategory(data));
        uiBean.setOnline(isOnline(data));
        uiBean.setShared(isShare(data));
        uiBean.setUpdating(isUpdating(data));
        uiBean.setRoomSortId(getRoomSortId(data));
        uiBean.setAllClientSortId(getAllClientSortId(data));
        uiBean.setActiveTime(getActiveTime(data));
        uiBean.setErrorCode(getErrorCode(data));
        uiBean.setBleOnlineStatus(bleOnlineStatus(data));
        updateDataRoomBelongs(uiBean, data);
        // Runs after setOnline because the tip reads isOnline from the item; run earlier, it would
        // not see this client's state.
        updateUIBeanStatusTip(data, uiBean);
        // A null parse bean skips the DP update, so that item keeps only the fields set above.
        IClientParseBean parseBean = updateDeviceParseBean(data);
        if (parseBean != null) {
            updateHomeBeanByDpsChange(data, parseBean, uiBean);
        }
        return uiBean;
    }

    /** An offline item says so; an online one has no tip. */
    protected void updateUIBeanStatusTip(T data, HomeItemUIBean uiBean) {
        // Gives an empty tip rather than null when online, so the item always gets a string.
        uiBean.setStatusTip(uiBean.isOnline() ? ""
                : MicroContext.getApplication().getString(R.string.ty_offline));
    }

    /** The item's shown DPs from the client's parsed DPs. */
    protected void updateHomeItemDpsInfo(IClientParseBean parseBean, HomeItemUIBean uiBean) {
        // Copies into a new list, so the item never shares the parse bean's list, and a null list
        // becomes an empty one.
        uiBean.setDpParseBeanList(parseBean.getDpParseBeanList() == null
                ? new ArrayList<>() : new ArrayList<>(parseBean.getDpParseBeanList()));
    }

    /** The item's quick switch from the client's switch DPs. */
    protected void updateHomeItemDisplayDps(IClientParseBean parseBean, HomeItemUIBean uiBean) {
        IMultiBoolDpParseBean switchDp = parseBean.getSwitchDpParseBean();
        // Three outcomes: no switch DP gives SWITCH_NONE; otherwise isOn true gives SWITCH_ON and
        // false gives SWITCH_OFF.
        uiBean.setSwitchStatus(switchDp == null ? HomeItemUIBean.SWITCH_NONE
                : switchDp.isOn() ? HomeItemUIBean.SWITCH_ON : HomeItemUIBean.SWITCH_OFF);
    }

    /** A group of Bluetooth mesh devices (it has a mesh id). */
    protected boolean isBleMeshGroup(GroupBean data) {
        // TextUtils.isEmpty counts null as empty, so a null group, or a null or empty mesh id,
        // gives false.
        return data != null && !TextUtils.isEmpty(data.getMeshId());
    }

    /**
     * The clients that mapData walks, in the order the items come out.
     */
    public abstract List<T> getOriginalDataList(HomeBean curHomeBean);

    public abstract T getOriginalDataById(Object id);

    public abstract T getClickOriginalData(String uiBeanId);

    public abstract String generateUIBeanID(T data);

    public abstract List<String> generateIdList(HomeBean homeBean);

    public abstract boolean isThisID(String uiBeanId);

    public abstract Object parseClientId(String uiBeanId);

    public abstract String getClientId(T data);

    public abstract boolean isClientBLEAndOffline(T data);

    public abstract boolean isMeshDevice(T data);

    public abstract boolean isDataAcceptable(T data);

    /**
     * False drops the client from the items, and the listener never hears of it.
     */
    protected abstract boolean isDataLegal(T data);

    protected abstract long getErrorCode(T data);

    protected abstract boolean isOnline(T data);

    protected abstract boolean isUpdating(T data);

    protected abstract String getIconUrl(T data);

    protected abstract int getRoomSortId(T data);

    protected abstract int getAllClientSortId(T data);

    protected abstract boolean isShare(T data);

    protected abstract String getTitle(T data);

    protected abstract long getActiveTime(T data);

    protected abstract String getCategory(T data);

    protected abstract BleOnlineStatus bleOnlineStatus(T data);

    protected abstract void updateDataRoomBelongs(HomeItemUIBean uiBean, T data);

    /**
     * toUIBean calls this method, not getDeviceParseBean; returning null skips
     * updateHomeBeanByDpsChange.
     */
    protected abstract IClientParseBean updateDeviceParseBean(T data);

    protected abstract IClientParseBean getDeviceParseBean(T data);

    /**
     * Called only with a non-null parse bean.
     */
    protected abstract void updateHomeBeanByDpsChange(T data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean);

    /**
     * Takes each mapping pass of a manager: the home whose clients are mapped, the list the items
     * go to, and the pass's start, clients and end.
     */
    public interface OnDataMapperListener<T> {
        ITuyaHome getCurrentTuyaHome();

        List<HomeItemUIBean> getUIBeanList();

        IOperationBridge<T> getOperationBridge();

        void onBeforeDataMap();

        void onDataMapping(AbsHomeDataManager<T> manager, T data);

        void onDataMapped();
    }

    /**
     * What the home page does around a mapping pass (the Bluetooth and location checks), and the
     * state it reads.
     */
    public interface IOperationBridge<T> {
        /**
         * Its three calls follow the same start, per-client and end steps as a mapping pass.
         */
        void operationOnBeforeDataMap();

        void operationOnDataMapping(AbsHomeDataManager<T> manager, T data);

        void operationOnDataMapped();

        boolean isBLEOpen();

        boolean isBLEPermissionAllowed();
    }
}
