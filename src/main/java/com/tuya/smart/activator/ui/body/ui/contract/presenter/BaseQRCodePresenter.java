/*
 * Base of presenters for pages where the device reads a code: createQRCode makes the code,
 * startActivator begins pairing, and gotoHelpActivity opens help.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * A pairing page that shows a code for the device to read, then starts the activation.
 */
public abstract class BaseQRCodePresenter extends BasePresenter {

    public abstract void createQRCode();

    public abstract void gotoHelpActivity(Context context);

    public abstract void startActivator();
}
