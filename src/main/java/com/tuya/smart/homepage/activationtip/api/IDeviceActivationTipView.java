/*
 * Lifecycle of the activation tip view. getView creates it, updateActivationTipView refreshes it
 * with each new device list, and onDestroy releases it.
 */
package com.tuya.smart.homepage.activationtip.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The home page's tip about devices that are not activated yet.
 */
public interface IDeviceActivationTipView {

    /**
     * The parameters mirror LayoutInflater.inflate, so the host decides whether the view is
     * attached to the container.
     */
    View getView(LayoutInflater inflater, ViewGroup container, boolean attachToViewRoot);

    /** Shows the tip for these devices, or hides it when there are none. */
    void updateActivationTipView(List<DeviceBean> unActivationDevices);

    void onDestroy();
}
