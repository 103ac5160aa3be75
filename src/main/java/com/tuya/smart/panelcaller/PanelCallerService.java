/*
 * Opens device, group and universal panels by building a chain of BaseClickDeal steps with
 * ClickDealFactory and calling deal on its head. A device or group first deal goes in front when
 * one was inserted. Only one chain runs at a time: start cancels the chain kept in mCurrentDeal
 * before it begins another, and cancel also tears down the loading view. The service registers
 * itself on the SDK event bus, so each PaneOpenEventModel is passed on to the open listeners.
 */
package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.bean.PanelBean;
import com.tuya.smart.panelcaller.bean.PanelUiBean;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.tuya.smart.panelcaller.manager.WaitForDevDataManager;
import com.tuya.smart.panelcaller.utils.DevUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel caller: runs the chain of checks that ClickDealFactory builds for a device, group or
 * universal panel (with a first deal a custom panel service may put in front), and tells the
 * registered listeners about each panel that opens.
 */
public class PanelCallerService extends AbsPanelCallerService {

    /**
     * Open listeners, kept free of nulls and duplicates by registerPanelOpenListener.
     */
    private final List<OnPanelOpenListener> mPanelOpenListeners = new ArrayList<>();
    /**
     * Set by insertFirstClickDeal and reused for every later device chain until it is replaced;
     * null means no first deal.
     */
    private BaseClickDeal mFirstDeviceDeal;
    private BaseClickDeal mFirstGroupDeal;
    /**
     * Head of the chain now running; cancel clears it.
     */
    private BaseClickDeal mCurrentDeal;

    /**
     * This registration is what lets the event bus call onEvent.
     */
    public PanelCallerService() {
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, null, null, null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraInfo) {
        goPanel(activity, deviceBean, null, extraInfo, null);
    }

    @Override
    public void goPanel(Activity activity, String id, PanelUiBean panelUiBean, Bundle extraInfo, Bundle panelTransmission, boolean isGroup) {
        if (isGroup) {
            // A group's id must parse as a long. A group that isn't in the cache opens nothing.
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(id));
            if (groupBean != null) {
                goPanel(activity, DevUtils.getDeviceBeanIntance(groupBean), panelUiBean, extraInfo, panelTransmission);
            }
        } else {
            // A device that isn't in the cache gives null, which the private goPanel turns away.
            goPanel(activity, BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(id), panelUiBean, extraInfo, panelTransmission);
        }
    }

    private void goPanel(Activity activity, DeviceBean deviceBean, PanelUiBean panelUiBean, Bundle extraInfo, Bundle panelTransmission) {
        if (activity == null || deviceBean == null) {
            return;
        }
        PanelBean panelBean = new PanelBean(deviceBean, panelUiBean);
        // When deformPanelUiParams answers true, no chain is started.
        if (panelBean.deformPanelUiParams()) {
            return;
        }
        start(mFirstDeviceDeal, ClickDealFactory.generateDeviceDeal(activity, panelBean, extraInfo, panelTransmission), deviceBean);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        goPanel(activity, groupBean, isAdmin, null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraInfo) {
        if (activity == null || groupBean == null) {
            return;
        }
        start(mFirstGroupDeal, ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, extraInfo, null), groupBean);
    }

    @Override
    public void goUniversalPanel(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle extraInfo, Bundle panelTransmission) {
        // Only an Activity context can start a chain; any other context, or a null uiInfo, is
        // ignored.
        if (!(context instanceof Activity) || uiInfo == null) {
            return;
        }
        // Universal panels never get a first deal.
        start(null, ClickDealFactory.generateUniversalPanelClickDeal((Activity) context, pid, i18nTime, extraInfo, panelTransmission), uiInfo);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        goPanelWithCheckAndTip(activity, devId, R.string.no_device_found, null);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, int tipRes) {
        goPanelWithCheckAndTip(activity, devId, tipRes, null);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extraInfo) {
        goPanelWithCheckAndTip(activity, devId, R.string.no_device_found, extraInfo);
    }

    private void goPanelWithCheckAndTip(Activity activity, String devId, int tipRes, Bundle extraInfo) {
        WaitForDevDataManager manager = new WaitForDevDataManager(devId, this);
        // A null id, or one whose data isn't there, shows the toast instead
        // (R.string.no_device_found by default).
        if (devId != null && manager.isDataExist()) {
            manager.goPanel(activity, extraInfo);
        } else {
            ToastUtil.showToast(activity, tipRes);
        }
    }

    /**
     * A first deal goes in front of every later device (isDevice) or group chain.
     */
    @Override
    public void insertFirstClickDeal(boolean isDevice, BaseClickDeal firstDeal) {
        if (isDevice) {
            mFirstDeviceDeal = firstDeal;
        } else {
            mFirstGroupDeal = firstDeal;
        }
    }

    private void start(BaseClickDeal first, BaseClickDeal chain, Object data) {
        // Stopping the previous chain first keeps mCurrentDeal to a single running chain.
        cancel();
        BaseClickDeal head = chain;
        if (first != null) {
            // The shared first deal is relinked to each new chain, so it always leads the latest
            // one.
            first.setNextDeal(chain);
            head = first;
        }
        mCurrentDeal = head;
        // data is the DeviceBean, GroupBean or UiInfo that the chain works on.
        head.deal(data);
    }

    /**
     * Stops the chain that is running, with its downloads and loading view.
     */
    @Override
    public void cancel() {
        if (mCurrentDeal != null) {
            BaseClickDeal deal = mCurrentDeal;
            // The field is cleared before deal.cancel, so a cancel that comes back into this
            // method finds nothing left to stop.
            mCurrentDeal = null;
            deal.cancel();
        }
        // This runs even when no chain is running, so the loading view is always torn down.
        PanelLoadProgressViewManager.onDestroy();
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        if (listener != null && !mPanelOpenListeners.contains(listener)) {
            mPanelOpenListeners.add(listener);
        }
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        mPanelOpenListeners.remove(listener);
    }

    public void onEvent(PaneOpenEventModel model) {
        // Iterating over a copy lets a listener unregister itself during the call without a
        // ConcurrentModificationException.
        for (OnPanelOpenListener listener : new ArrayList<>(mPanelOpenListeners)) {
            // The group id goes into the listener's panelState argument.
            listener.onOpenPanel(model.getDevId(), model.getGroupId());
        }
    }
}
