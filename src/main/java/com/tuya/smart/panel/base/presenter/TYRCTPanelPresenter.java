/*
 * Subclasses must build the Bundle that the panel's JS app receives when it starts.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The presenter of an RN panel page: gives the options its JS app starts with.
 */
public abstract class TYRCTPanelPresenter extends BasePresenter {
    public abstract Bundle getLaunchOptions();
}
