package com.tuya.smart.ipc.panel.api.basemvp;

/**
 *
 * 功能描述：
 * <p>
 * IBaseView 的接口定义
 */
public interface IBaseView {
    /**
     * Called once from attach. Returning null leaves the activity without a presenter.
     */
    IBasePresenter initPresenter();
}
