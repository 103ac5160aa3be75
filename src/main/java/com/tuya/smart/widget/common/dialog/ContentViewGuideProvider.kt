/*
 * Guide-style content with no divider and a close button that follows the dialog's setting. It
 * picks the horizontal double-button layout only when a negative button exists, there is no
 * neutral button and the orientation is horizontal; every other case uses the triple-button
 * layout.
 */
package com.tuya.smart.widget.common.dialog

import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog

internal class ContentViewGuideProvider(dialog: ITYCommonDialog) :
    BaseContentViewProvider(dialog) {

    override val showDivider = false

    override val showCloseButton = dialog.showCloseButton

    override val buttonsLayoutId: Int
        get() {
            return if (hasNegativeButton && hasNeutralButton) {
                R.layout.ty_common_dialog_guide_tripple_buttons_layout
            } else if (hasNegativeButton && dialog.doubleButtonsOrientation == ITYCommonDialog.DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL) {
                R.layout.ty_common_dialog_guide_double_buttons_layout_horizontal
            } else {
                R.layout.ty_common_dialog_guide_tripple_buttons_layout
            }
        }
}
