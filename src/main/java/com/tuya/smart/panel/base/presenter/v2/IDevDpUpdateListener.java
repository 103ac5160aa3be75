/*
 * Gives an empty default to each of IDevListener's callbacks except the DP one, so an implementer
 * writes only the DP handler. Removal, online, network and info changes are dropped without
 * notice.
 */
package com.tuya.smart.panel.base.presenter.v2;

import com.tuya.smart.sdk.api.IDevListener;

/**
 * A device listener that only hears DP reports (a virtual device has no status or network to
 * report).
 */
public interface IDevDpUpdateListener extends IDevListener {
    @Override
    default void onRemoved(String devId) {
    }

    @Override
    default void onStatusChanged(String devId, boolean online) {
    }

    @Override
    default void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    default void onDevInfoUpdate(String devId) {
    }
}
