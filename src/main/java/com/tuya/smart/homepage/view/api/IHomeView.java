/*
 * The presenter calls these to change the page; isForeground alone answers back.
 */
package com.tuya.smart.homepage.view.api;

/**
 * The home page's view as its presenter drives it: loading, network and family state, the
 * toolbar, dashboard and menu entrances, and the usual toasts and loading dialogs.
 */
public interface IHomeView {

    /**
     * loadStart and loadFinish bracket a load.
     */
    void loadStart();

    void loadFinish();

    /**
     * available tells whether the network can be reached.
     */
    void onNetworkStatusChange(boolean available);

    void updateFamilyName(String name);

    void showUpdateBt(boolean isShown);

    /** Shows or hides the family management entrance of the toolbar. */
    void updateToolbar(boolean showHomeFuncManager);

    void updateDashboard(boolean showDashboard);

    void updateHeadPic();

    void onFamilyUpdated();

    /** Whether the page is the one the user sees now. */
    boolean isForeground();

    void setIpcPreviewVisible(boolean visible);

    void setSecurityEntranceVisible(boolean visible);

    void setEnergyEntranceVisible(boolean visible);

    /**
     * Each entrance setter takes whether that entrance is shown.
     */
    void setGatewayEntranceVisible(boolean visible);

    void startDeviceDiscovery();

    /**
     * The error code and message are passed as strings.
     */
    void onRequestFailure(String errorCode, String error);

    void finishActivity();

    void showToast(String text);

    void showToast(int resId);

    void showLoading();

    /**
     * Same as showLoading, with a string resource as the message.
     */
    void showLoading(int resId);

    void hideLoading();
}
