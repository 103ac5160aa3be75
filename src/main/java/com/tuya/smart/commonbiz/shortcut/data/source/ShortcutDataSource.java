/*
 * Looks up the family a device belongs to, answering through a network result listener instead of
 * a return value.
 */
package com.tuya.smart.commonbiz.shortcut.data.source;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

/**
 * Where the shortcut feature reads its data from.
 */
public interface ShortcutDataSource {

    void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener);
}
