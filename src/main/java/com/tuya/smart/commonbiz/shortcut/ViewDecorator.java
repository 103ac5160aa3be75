/*
 * setPresenter must run before onRequestPinShortcut, which uses the presenter at once. Success
 * shows nothing, while already-pinned and failure show short toasts with text from the module's
 * strings.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import com.tuya.commonbiz.api.R;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.utils.ToastUtil;

/**
 * The shortcut plugin's view: a request to pin goes straight to the presenter (the launcher shows
 * its own confirmation); outcomes are told by a toast.
 */
public class ViewDecorator implements Contract.View {

    /**
     * Used both to look up the strings and to show the toasts.
     */
    private final Context mContext;
    private Contract.Presenter mPresenter;

    public ViewDecorator(Context context) {
        mContext = context;
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestPinShortcut(IShortcutPlugin.Params params) {
        mPresenter.createPinShortcut(params);
    }

    @Override
    public void onHasPinnedShortcut(IShortcutPlugin.Params params) {
        // The params are not read: the toast is the same for every shortcut.
        ToastUtil.shortToast(mContext, mContext.getString(R.string.shortcut_already_added));
    }

    @Override
    public void onShortcutCreateSuccess() {
    }

    @Override
    public void onShortcutCreateFailed() {
        ToastUtil.shortToast(mContext, mContext.getString(R.string.shortcut_add_failed));
    }
}
