/*
 * Keeps an in-memory list of per-device warnings for the current home and tells listeners when it
 * changes. The list is filled from a server request and from pushed warning messages. Entries are
 * removed when the server accepts a read report. requestWarnData stores the caller's callback,
 * registers the push listener with the home when the family id changes, and fetches the list. Both
 * arrival paths update mWarnList, call back and post an update event. Opening a device panel
 * reports that device's warning as read. facadeWarnInfo copies level and time into home UI beans.
 * onDestroy undoes the registrations and resets the callback and family id.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.business.WarnBusiness;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WarnManager {
    private static final String TAG = "WarManager";

    private ITuyaResultCallback<List<WarnBean>> mResultCallback;
    /**
     * -1 means no request has been made yet; requestWarnData compares against it to decide whether
     * to register the push listener, and onDestroy resets it so the next request registers again.
     */
    private long mFamilyIdWhenRequest = -1;

    private OnPanelOpenListener mPanelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onOpenPanel(String devId, long panelState) {
            if (!TextUtils.isEmpty(devId)){
                // The warning id sent to the server is taken from the cached bean for devId, so
                // nothing is sent when that device has no cached warning.
                notifyServerWarnRead(devId, 0, null);
            }
        }
    };
    private IWarningMsgListener mWarningListener = new IWarningMsgListener() {
        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            WarnBean warnBean = new WarnBean();
            warnBean.setDevId(warnMessageBean.getDevId());
            warnBean.setId(warnMessageBean.getLastProdWarnId());
            warnBean.setLatestWarnTime(warnMessageBean.getLatestWarnTime());
            warnBean.setWarnLevel(warnMessageBean.getWarnLevel());
            L.e(TAG, "IWarningMsgListener " + warnBean);
            //******刷新错误数据
            WarnBean curDes = findWarnBean(warnMessageBean.getDevId());
            if (curDes != null) {
                mWarnList.remove(curDes);
            }
            mWarnList.add(warnBean);
            if (mResultCallback != null) {
                // The callback receives the live cached list, not a copy, so later pushes and read
                // reports change what it holds.
                mResultCallback.onSuccess(mWarnList);
            }
            EventSender.notifyWarnDataUpdate();
        }
    };
    private Business.ResultListener<ArrayList<WarnBean>> mListener = new Business.ResultListener<ArrayList<WarnBean>>() {

        @Override
        public void onFailure(BusinessResponse bizResponse, ArrayList<WarnBean> warnBeans, String apiName) {

        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ArrayList<WarnBean> warnBeans, String apiName) {
            // A successful list response replaces the whole cache; onFailure does nothing, so the
            // previous entries stay.
            mWarnList.clear();
            mWarnList.addAll(warnBeans);
            if (mResultCallback != null) {
                mResultCallback.onSuccess(mWarnList);
            }
            EventSender.notifyWarnDataUpdate();
        }
    };
    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so the loops in findWarnBean and
     * facadeWarnInfo don't throw when a push or read callback changes the list mid-loop.
     */
    private List<WarnBean> mWarnList = new CopyOnWriteArrayList<>();
    private WarnBusiness mWarnBusiness = new WarnBusiness();
    /**
     * 通知服务器告警已读
     * 打开设备面板即认为已读
     * @param devId
     * @param warnId
     */
    public void notifyServerWarnRead(final String devId, long warnId, final ITuyaResultCallback<Boolean> callback){
        // Returns early without touching the callback when there is no cached warning for devId,
        // no user plugin, no family service or no logged-in user.
        final WarnBean warnBean = findWarnBean(devId);
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (warnBean == null || userPlugin == null){
            return;
        }
        User user =  userPlugin.getUserInstance().getUser();
        if (mAbsFamilyService == null || user == null){
            return;
        }
        // The home id comes from the family service's current home, not from mFamilyIdWhenRequest.
        mWarnBusiness.warnRead(mAbsFamilyService.getCurrentHomeId(),
                devId,
                warnBean.getId(),
                user.getUid(),
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (callback != null){
                            callback.onSuccess(aBoolean);
                        }
                        // Only a successful response removes the local entry; on failure the
                        // warning stays cached and the callback is not called.
                        updateWarnDataByRead(devId);
                    }
                });
    }

    private void updateWarnDataByRead(String devId) {
        WarnBean curWarnBean = findWarnBean(devId);
        if (curWarnBean != null) {
            mWarnList.remove(curWarnBean);
            EventSender.notifyWarnDataUpdate();
        }
    }

    /**
     * Linear scan returning the first bean whose devId matches, or null when devId is null or
     * empty or nothing matches.
     */
    protected WarnBean findWarnBean(String devId) {
        WarnBean desBean = null;
        if (!TextUtils.isEmpty(devId)) {
            for (WarnBean warnBean : mWarnList) {
                if (devId.equals(warnBean.getDevId())) {
                    desBean = warnBean;
                    break;
                }
            }
        }
        return desBean;
    }

    /**
     * 向服务器请求告警数据
     */
    public void requestWarnData(long familyId, ITuyaResultCallback<List<WarnBean>> listener) {
        // The callback is replaced on every call, so only the latest caller receives pushed and
        // fetched results.
        mResultCallback = listener;
        // Example: a first call with family 5 registers the push listener and stores 5; a second
        // call with 5 skips registration; a call with 7 registers again and stores 7.
        if (familyId != mFamilyIdWhenRequest) {
            //******注册事件监听
            if (mAbsFamilyService != null){
                if (mAbsFamilyService.getTuyaHome() != null){
                    mAbsFamilyService.getTuyaHome().registerProductWarnListener(mWarningListener);
                }
            }
            mFamilyIdWhenRequest = familyId;
        }
        // The list is fetched on every call, whether or not the family changed.
        mWarnBusiness.warnList(familyId, mListener);
    }

    /**
     * 合并设备的告警信息
     *
     * @param uiBeanList
     */
    public void facadeWarnInfo(List<HomeItemUIBean> uiBeanList) {
        for (HomeItemUIBean uiBean : uiBeanList) {
            // Only device items are touched; other items keep whatever monitor bean they already
            // had.
            if (ConfigUtil.isDevice(uiBean.getId())) {
                String devId = ConfigUtil.parseDevIdFromUIBeanId(uiBean.getId());
                WarnBean warnBean = findWarnBean(devId);
                if (warnBean != null) {
                    MonitorUIBean monitorUIBean = new MonitorUIBean();
                    monitorUIBean.setLevel(warnBean.getWarnLevel());
                    monitorUIBean.setTimeStamp(warnBean.getLatestWarnTime());
                    monitorUIBean.setWornId(warnBean.getDevId());
                    uiBean.setMonitorUIBean(monitorUIBean);
                } else {
                    // Clearing here drops a monitor bean left from an earlier pass once the device
                    // no longer has a cached warning.
                    uiBean.setMonitorUIBean(null);
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this lookup is already done when the
     * constructor registers the panel listener.
     */
    private AbsPanelCallerService mAbsPanelCallerService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsPanelCallerService.class.getName());
    private AbsFamilyService mAbsFamilyService;

    WarnManager() {
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.registerPanelOpenListener(mPanelOpenListener);
        }
        mAbsFamilyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
    }

    public void onDestroy() {
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.unregisterPanelOpenListener(mPanelOpenListener);
        }
        if (mAbsFamilyService != null){
            if (mAbsFamilyService.getTuyaHome() != null){
                mAbsFamilyService.getTuyaHome().unRegisterProductWarnListener(mWarningListener);
            }
        }
        if (mWarnBusiness != null){
            mWarnBusiness.onDestroy();
        }
        mResultCallback = null;
        mFamilyIdWhenRequest = -1;
    }
}
