/*
 * Shows a progress dialog that cannot be cancelled while the SD card is formatted. call creates
 * and shows a ProgressView once, update pushes progress values into it, cancel hides it, and
 * release destroys it and clears the field so the next call builds a fresh one.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.content.Context;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.uispecs.component.ProgressView;

public class SdCardFormatProgressAdapter extends BaseActionAdapter {

    public ProgressView sdcardProgressView;

    @Override
    public boolean isWorking() {
        return (null != sdcardProgressView && sdcardProgressView.isShow());
    }

    /**
     * OBJECT PARAMS
     * 1. Context
     * 2. String TIP
     */
    @Override
    public Object call(Object... params) {
        if (action == null)
            return null;

        if (params == null || params.length <= 1)
            return null;


        // The view is created only while the field is null; after cancel it stays set, so a later
        // call neither shows it again nor uses the new tip until release runs.
        if (sdcardProgressView == null) {
            Context context = (Context) params[0];
            String tip = (String) params[1];
            sdcardProgressView = new ProgressView(context);
            sdcardProgressView.setDialogCannotCancel();

            sdcardProgressView.showTip(tip);
            sdcardProgressView.showDialog();
        }

        return null;
    }

    @Override
    public Object cancel(Object... param) {
        if (null != sdcardProgressView) {
            sdcardProgressView.hideDialog();
        }
        return null;
    }

    /**
     * OBJECT PARAMS
     * 1. int progress
     * 2. long timeSpace
     */
    @Override
    public Object update(Object... param) {
        // param[0] must be an Integer and param[1] a Long; passing an int for timeSpace fails the
        // cast with ClassCastException.
        if (null != sdcardProgressView && null != param && param.length > 1) {
            int progress = (int) param[0];
            long timeSpace = (long) param[1];
            sdcardProgressView.showProgress(progress, timeSpace);
        }

        return null;
    }

    @Override
    public void release() {
        if (null != sdcardProgressView) {
            sdcardProgressView.onDestroy();
            sdcardProgressView = null;
        }
    }
}
