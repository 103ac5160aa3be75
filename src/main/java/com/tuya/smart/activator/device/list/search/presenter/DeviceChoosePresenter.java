/*
 * Base presenter that builds its own event-report protocol and hands each device-choice click,
 * given as a pid, to it for a background report.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.interactors.EventReportProtocol;

/**
 * @Description 基类：属于业务protocol层
 */
public class DeviceChoosePresenter {
    private final EventReportProtocol mEventReportProtocol;

    public DeviceChoosePresenter() {
        this.mEventReportProtocol = new EventReportProtocolImpl();
    }

    public void deviceChooseResport(String pid) {
        mEventReportProtocol.deviceChooseClick(pid);
    }
}
