/*
 * Adapter for the device shortcut plugin interface that forwards every call to one
 * DeviceShortcutPresenter built at construction. The presenter gets the use-case handler and the
 * pin use case from Injection, plus a ViewDecorator wrapping the given context. It registers
 * itself with that view, so view and presenter stay paired for the plugin's lifetime.
 */
package com.tuya.smart.commonbiz.shortcut.device;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.Injection;
import com.tuya.smart.commonbiz.shortcut.ViewDecorator;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class DeviceShortcutPlugin implements IDeviceShortcutPlugin {

    private Contract.Presenter mPresenter;
    private static final String TAG = "DeviceShortcutPlugin";

    public DeviceShortcutPlugin(Context context) {
        L.d(TAG, "Construct DeviceShortcutPlugin.");
        mPresenter = new DeviceShortcutPresenter(
            Injection.provideUseCaseHandler(),
            new ViewDecorator(context),
            Injection.provideDeviceShortcut());
    }

    @Override
    public boolean canPinShortcut(Context context, DeviceModel deviceModel) {
        return mPresenter.canPinShortcut(context, deviceModel);
    }

    @Override
    public boolean isRequestPinShortcutSupported(Context context) {
        return mPresenter.isRequestPinShortcutSupported(context);
    }

    @Override
    public boolean hasPinnedShortcut(Context context, DeviceModel deviceModel) {
        return mPresenter.hasPinnedShortcut(context, deviceModel);
    }

    @Override
    public boolean requestPinShortcut(Context context, DeviceModel params) {
        // The context argument is not passed on; the presenter reads the context from
        // params.getOwnerContext() instead.
        return mPresenter.requestPinShortcut(params);
    }
}
