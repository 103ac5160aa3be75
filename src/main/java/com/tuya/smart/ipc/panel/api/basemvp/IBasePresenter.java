/*
 * Presenter contract that supplies its model, binds and unbinds a view with its lifecycle owner,
 * and mirrors the view's lifecycle callbacks. It also handles screen configuration changes.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import androidx.lifecycle.LifecycleOwner;

public interface IBasePresenter <M extends IBaseModel, V> extends ScreenFakeConfigurator {

    /**
     * 获取当前的Model
     */
    M getModel();

    /**
     * 绑定mv 的关联
     *
     * @param iView 当前的View
     */
    void attachMV(V iView, LifecycleOwner lifecycleOwner);

    /**
     * 解除m与v的关联
     */
    void detachMV();

    /**
     * view的生命周期对应
     */
    void onResume();

    void onPause();

    void onDestroy();
}
