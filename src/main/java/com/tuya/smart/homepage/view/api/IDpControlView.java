/*
 * Implemented by the home page. The control results carry the item's uiId, the DPs as a string and
 * whether the user is an admin.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import java.util.List;

/**
 * The home page as the DP control presenter drives it: the shortcut dialog of an item's DPs and
 * the item's state shown before the device answers.
 */
public interface IDpControlView {
    /** Shows the dialog, one page a DP; null when it can't be shown. */
    ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> pagers, String deviceId);

    /**
     * resId is a string resource.
     */
    void showToast(int resId);

    /**
     * Result of an item's switch control.
     */
    void onSwitchContorlDpReslut(String uiId, String dps, boolean isAdmin);

    /**
     * Same arguments for a quick control.
     */
    void onQuickContorlDpReslut(String uiId, String dps, boolean isAdmin);
}
