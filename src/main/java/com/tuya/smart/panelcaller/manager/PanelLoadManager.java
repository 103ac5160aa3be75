/*
 * Couples a panel's UI download to a progress dialog. A startDownload call registers this manager
 * once with TuyaUIDownloadManager and the event bus, shows the dialog, then asks the listener to
 * begin. Callbacks reach the listener only for downloads it claims through needDealWhenLoad, and
 * success, failure or a cancel event ends in onCancel.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;

/**
 * Starts the download of a panel's UI package through its listener, shows the loading progress
 * and, once a download that the listener claims has finished, hands control back to it
 * (loadOverDeal). Cancelling the progress view, or onCancel, stops listening.
 */
public class PanelLoadManager<T extends PanelLoadManager.OnPanelLoadListener> implements TuyaUIDownloadManager.OnUIDownloadListener {

    public interface OnPanelLoadListener {
        /**
         * type 1 is a device download, matched by device id; other types are matched by group id.
         */
        boolean needDealWhenLoad(String devId, Long groupId, int type);

        void loadOverDeal();
    }

    public interface OnInfoPanelLoadListetener extends OnPanelLoadListener {
        void startDownload(String devId, long groupId, UiInfo info);

        void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion);
    }

    public interface OnUiInfoPanelLoadListener extends OnPanelLoadListener {
        void startDownload(UiInfo uiInfo);
    }

    /**
     * The listener must implement the sub-interface whose startDownload is called, or the cast in
     * that method throws a ClassCastException.
     */
    private final T mListener;
    private final Activity mActivity;
    /**
     * True between begin and onCancel. It guards the registrations so they are made once and
     * undone once.
     */
    private boolean mLoading;

    public PanelLoadManager(T listener, Activity activity) {
        mListener = listener;
        mActivity = activity;
    }

    /**
     * Needs an OnInfoPanelLoadListetener as its listener.
     */
    public void startDownload(String devId, long groupId, String pid, UiInfo uiInfo) {
        begin();
        ((OnInfoPanelLoadListetener) mListener).startDownload(devId, groupId, uiInfo);
    }

    /**
     * Needs an OnUiInfoPanelLoadListener as its listener.
     */
    public void startDownload(UiInfo uiInfo, String pid) {
        begin();
        ((OnUiInfoPanelLoadListener) mListener).startDownload(uiInfo);
    }

    private void begin() {
        if (!mLoading) {
            mLoading = true;
            TuyaUIDownloadManager.getInstance().addListener(this);
            TuyaSdk.getEventBus().register(this);
        }
        // The dialog is initialised with zeros and nulls and shown again on each begin, even when
        // a download is already loading.
        PanelLoadProgressViewManager.init(mActivity, 0, 0, 0, null, null, null);
        PanelLoadProgressViewManager.showDialog(mActivity);
    }

    @Override
    public void onProgress(String devId, long groupId, int type, int percent) {
        if (mListener.needDealWhenLoad(devId, groupId, type)) {
            PanelLoadProgressViewManager.showProgress(mActivity, percent);
        }
    }

    @Override
    public void onSuccess(String devId, long groupId, int type) {
        // onCancel runs before loadOverDeal, so the dialog is already hidden. Because mLoading is
        // then false, a later success for the same download isn't handled twice.
        if (mLoading && mListener.needDealWhenLoad(devId, groupId, type)) {
            onCancel();
            mListener.loadOverDeal();
        }
    }

    @Override
    public void onFailure(String devId, long groupId, int type, String code, String msg) {
        if (mLoading && mListener.needDealWhenLoad(devId, groupId, type)) {
            onCancel();
            // A failure shows the download's code and message through NetworkErrorHandler;
            // loadOverDeal isn't called.
            NetworkErrorHandler.showErrorTip(mActivity, code, msg);
        }
    }

    /**
     * Reached only while registered on the event bus, from begin until onCancel.
     */
    public void onEvent(PanelLoadCancelEventModel model) {
        onCancel();
    }

    /**
     * Repeated calls only hide the dialog again.
     */
    public void onCancel() {
        if (mLoading) {
            mLoading = false;
            TuyaUIDownloadManager.getInstance().removeListener(this);
            TuyaSdk.getEventBus().unregister(this);
        }
        PanelLoadProgressViewManager.hideDialog();
    }
}
