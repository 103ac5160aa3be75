/*
 * Base presenter for camera pages; onResume and onPause do nothing here, so subclasses override
 * only the lifecycle steps they need and pages may call both unconditionally.
 */
package com.tuya.smart.camera.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The base of the camera pages' presenters: it hears its model through its handler and follows its
 * page's resume and pause.
 */
public abstract class BaseCameraPresenter extends BasePresenter {

    public BaseCameraPresenter(Context context) {
        super(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
