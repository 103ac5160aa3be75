/*
 * Base presenter that holds a model and a view and attaches the model to the view's lifecycle. It
 * subscribes to TuyaLiveBus keys, and its default observers route changes back to itself through
 * ObserverListener. attachMV must come before detachMV, and the lifecycle forwards do nothing
 * while no model is held.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tuya.android.eventbus.TuyaLiveBus;
import com.tuya.smart.ipc.panel.api.basemvp.livedata.LiveDataObserver;
import com.tuya.smart.ipc.panel.api.basemvp.livedata.ObserverListener;

public abstract class BasePresenter<M extends IBaseModel, V> implements IBasePresenter<M, V>, ObserverListener {
    protected M mIModel;
    protected V mIView;
    private LifecycleOwner lifecycleOwner;

    /**
     * 绑定mv 的关联
     *
     * @param iView 当前的View
     */
    public void attachMV(V iView, LifecycleOwner lifecycleOwner) {
        // getModel must return non-null here, or attaching its lifecycle fails.
        mIModel = getModel();
        mIModel.attach(lifecycleOwner.getLifecycle());
        mIView = iView;
        // Stored before onObserver, so subscriptions made there are bound to this owner.
        this.lifecycleOwner = lifecycleOwner;
        onObserver();
        // onStart runs last, once the model, view and subscriptions are all set up.
        onStart();
    }

    /**
     * 解除m与v的关联
     */
    public void detachMV() {
        // Must follow attachMV, since it calls detach on the held model.
        mIModel.detach();
        mIView = null;
        mIModel = null;
        lifecycleOwner = null;
    }


    @Override
    public void onResume() {
        if (mIModel != null) {
            mIModel.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mIModel != null) {
            mIModel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mIModel != null) {
            mIModel.onDestroy();
        }
    }

    protected void onObserver() {
    }

    protected <T> void observer(String key, Class<T> clazz) {
        // The default observer passes the key, the value and itself to onObserverChanged.
        observer(key, clazz, new LiveDataObserver(key, this));
    }

    protected <T> void observer(String key, Class<T> clazz, Observer<? super T> observer) {
        if (lifecycleOwner != null) {
            TuyaLiveBus.with(key, clazz).observe(lifecycleOwner, observer);
        } else {
            // With no owner, such as after detachMV, observeForever is used instead.
            TuyaLiveBus.with(key, clazz).observeForever(observer);
        }
    }

    public abstract void onStart();
}
