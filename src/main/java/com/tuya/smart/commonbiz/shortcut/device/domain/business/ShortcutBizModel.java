/*
 * Base pin-shortcut logic: createPinShortcut builds a shortcut from the params and asks the
 * launcher to pin it, while subclasses supply only the launched intent through makeLauncherIntent.
 * From API 26 the request goes to the platform ShortcutManager; below that, an install-shortcut
 * broadcast is sent. In both paths the caller's resultWho intent becomes the completion callback.
 * Failures are logged and returned as false.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class ShortcutBizModel implements Contract.BizModel {

    private static final String TAG = "ShortcutBizModel";
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private static final String EXTRA_KEY_DUPLICATE = "duplicate";

    /**
     * 创建快捷方式，并且跳转至App
     */
    @Override
    public boolean createPinShortcut(IShortcutPlugin.Params model, Intent resultWho) {


        // Stays false unless the launcher supports pinning and the request itself succeeds; any
        // Throwable along the way is caught below.
        boolean suc = false;
        try {
            Context context = model.getOwnerContext();

            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

                // The same label serves as short and long label, and shortcutId() is the id the
                // presenter later matches in hasPinnedShortcut.
                ShortcutInfoCompat infoCompat = new ShortcutInfoCompat.Builder(context, model.shortcutId())
                        .setIcon(IconCompat.createWithBitmap(model.icon()))
                        .setShortLabel(model.getLabel())
                        .setLongLabel(model.getLabel())
                        .setIntent(makeLauncherIntent(context, model))
                        .build();

                // ShortcutInfo exists only from API 25, so the pinned-state log is limited to that
                // level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ShortcutInfo info = infoCompat.toShortcutInfo();
                    L.i(TAG, "is shortcut already pined: " + info.isPinned()
                            + ", updateTs: " + info.getLastChangedTimestamp()
                            + ", isDynamic: " + info.isDynamic());
                }

                // With request code 0, each call reuses the same PendingIntent for an equal
                // resultWho and only swaps in the newest extras.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT; // 重复创建会更新Extra内的Intent
                if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                    // FLAG_MUTABLE 调用方必须在S及以上版本设置
                    flags |= PendingIntent.FLAG_MUTABLE;
                }
                PendingIntent shortcutCallbackIntent =
                        PendingIntent.getBroadcast(context,
                                0,
                                resultWho,
                                flags);
                suc = requestPinShortcutCompat(
                        context, infoCompat, shortcutCallbackIntent.getIntentSender(), model);


            } else {
                L.w(TAG, "launcher not support pin shortcut");
            }

        } catch (Throwable e) {
            L.e(TAG, e.getMessage(), e);
        }

        return suc;
    }

    private boolean requestPinShortcutCompat(
            final Context context, ShortcutInfoCompat shortcut,
            final IntentSender callback, IShortcutPlugin.Params model) {

        // From API 26 the platform reports whether the pin request was accepted; an exception from
        // it is logged and gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            boolean suc = false;
            ShortcutManager manager;
            if ((manager = context.getSystemService(ShortcutManager.class)) != null) {
                try {
                    suc = manager.requestPinShortcut(shortcut.toShortcutInfo(), callback);
                } catch (Throwable t) {
                    L.e(TAG, t.getMessage(), t);
                }
            }

            return suc;
        } else {

            // Below API 26 the request becomes the legacy install-shortcut broadcast built by
            // createIntentBelowAndroidO.
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                L.w(TAG, "launcher not support pin shortcut");
                return false;
            } else {

                Intent intent = createIntentBelowAndroidO(context, model);

                // Without a callback the broadcast is fire-and-forget, so true only means it was
                // sent, not that a shortcut was added.
                if (callback == null) {
                    context.sendBroadcast(intent);
                    return true;
                } else {

                    // The ordered broadcast's final receiver runs after all other receivers and
                    // then fires the caller's IntentSender, so resultWho is still delivered on old
                    // launchers.
                    context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            L.d(TAG, "onReceive: " + (intent != null ? intent.toString() : "null"));
                            try {
                                callback.sendIntent(context, 0, null, null,
                                        null);
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                    }, null, -1, null, null);

                    return true;
                }
            }

        }
    }

    /**
     * Legacy launcher payload: the label, icon bitmap and subclass launch intent go into the
     * standard shortcut extras of the install action.
     */
    private Intent createIntentBelowAndroidO(Context context, IShortcutPlugin.Params model) {
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, model.getLabel());
        // 不支持重复创建
        shortcut.putExtra(EXTRA_KEY_DUPLICATE, false);

        // set icon
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, model.icon());

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, makeLauncherIntent(context, model));

        return shortcut;
    }

    /**
     * Called from both the platform path and the legacy path to produce the intent the shortcut
     * opens.
     */
    public abstract Intent makeLauncherIntent(Context context, IShortcutPlugin.Params model);
}
