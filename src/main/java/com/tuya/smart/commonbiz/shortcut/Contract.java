/*
 * The presenter checks and requests; the view reacts. The view is told either to ask the user to
 * pin or that a shortcut already exists, then of the outcome. The business model makes the
 * launcher call. The view gets its presenter through setPresenter, which must come before any
 * callback that uses it.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * The shortcut screen's view, presenter and business model.
 */
public interface Contract {

    interface View {
        void setPresenter(Presenter presenter);

        /** No shortcut yet: the user is asked to pin one. */
        void onRequestPinShortcut(IShortcutPlugin.Params params);

        void onHasPinnedShortcut(IShortcutPlugin.Params params);

        void onShortcutCreateSuccess();

        void onShortcutCreateFailed();
    }

    interface Presenter {
        void start();

        boolean canPinShortcut(Context context, IShortcutPlugin.Params params);

        boolean isRequestPinShortcutSupported(Context context);

        boolean hasPinnedShortcut(Context context, IShortcutPlugin.Params params);

        /**
         * Returns a boolean, as the business model's createPinShortcut does.
         */
        boolean requestPinShortcut(IShortcutPlugin.Params params);

        void createPinShortcut(IShortcutPlugin.Params params);
    }

    interface BizModel {
        /** Asks the launcher to pin the shortcut; resultWho is sent when it is pinned. */
        boolean createPinShortcut(IShortcutPlugin.Params model, Intent resultWho);
    }
}
