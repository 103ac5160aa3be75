/*
 * Primary-style content with a divider and no close button. It picks the triple, horizontal double
 * or single button layout by how many extra buttons exist. Every button is given a fixed height,
 * computed from the theme.
 */
package com.tuya.smart.widget.common.dialog

import android.content.Context

import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog

internal class ContentViewPrimaryProvider(dialog: ITYCommonDialog) :
    BaseContentViewProvider(dialog) {

    override val showDivider = true

    override val showCloseButton = false

    override val buttonsLayoutId: Int
        get() {
            return if (hasNegativeButton && hasNeutralButton) {
                R.layout.ty_common_dialog_primary_tripple_buttons_layout
            } else if (hasNegativeButton) {
                //如果有第二个按钮，默认使用水平布局
                R.layout.ty_common_dialog_primary_double_buttons_layout_horizontal
            } else {
                R.layout.ty_common_dialog_primary_single_button_layout
            }
        }

    override fun customButtonHeightPixels(context: Context): Int {
        // The height is the theme's "T6.h" value plus 32, converted from dp to pixels; for
        // example, a theme value of 20 gives dp2px(52).
        return TYThemeUtil.dp2px(context, TyTheme.getDimen("T6.h") + 32f)
    }
}
