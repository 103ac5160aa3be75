/*
 * Each query returns an RxJava Observable of a Response, so a subscriber checks isSuccess before
 * reading the data. getOffLineWarnText takes no device id, and onDestory is the only member that
 * is not reactive.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

import com.tuya.smart.panel.usecase.panelmore.data.bean.Response;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/**
 * The cloud's offline reminder of a device: offered or not, on or off, its text, and switching it.
 */
public interface OfflineStatusRepository {
    Observable<Response<Boolean>> getIsSupportOffLine(String hdId);

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String hdId, boolean enable);

    Observable<Response<Boolean>> getOfflineStatus(String hdId);

    void onDestory();
}
