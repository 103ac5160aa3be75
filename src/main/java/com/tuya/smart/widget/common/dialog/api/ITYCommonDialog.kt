/*
 * Declares the contract for a configurable common dialog. Callers set its text, buttons, layout
 * options and listeners as properties, then call show and dismiss. getRealDialog exposes the
 * underlying platform Dialog and may return null. Listeners receive this interface rather than the
 * platform dialog. The companion's Int constants are grouped by the source-retained IntDef
 * annotations, so lint can check values given to doubleButtonsOrientation and dialogType.
 */
package com.tuya.smart.widget.common.dialog.api

import android.app.Dialog
import android.view.View
import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

interface ITYCommonDialog {

    fun getRealDialog(): Dialog?

    var title: CharSequence?

    var message: CharSequence?

    var messageGravity: Int

    var customView: View?

    var positiveButton: CharSequence?

    var neutralButton: CharSequence?

    var negativeButton: CharSequence?

    var fromBottom: Boolean

    @DoubleButtonsOrientation
    var doubleButtonsOrientation: Int

    @DialogType
    var dialogType: Int

    var showCloseButton: Boolean

    var dismissOnTouchOutside: Boolean

    var dismissOnAction: Boolean

    var cancelable: Boolean

    var maxHeight: Int

    var onShowListener: OnShowListener?

    var onDismissListener: OnDismissListener?

    var onButtonClickListener: OnClickListener?

    var onPositiveButtonClickListener: OnClickListener?

    var onNeutralButtonClickListener: OnClickListener?

    var onNegativeButtonClickListener: OnClickListener?

    fun show()

    fun dismiss()

    /**
     * SOURCE retention keeps these annotations only at compile time, for lint; they are absent at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL, DOUBLE_BUTTONS_ORIENTATION_VERTICAL)
    annotation class DoubleButtonsOrientation

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(DIALOG_TYPE_PRIMARY, DIALOG_TYPE_GUIDE)
    annotation class DialogType

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE)
    annotation class ButtonWhich

    interface OnShowListener {
        fun onShow(dialog: ITYCommonDialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: ITYCommonDialog)
    }

    interface OnClickListener {
        /**
         * which identifies the tapped button; the companion's BUTTON_ values are the ids that
         * ButtonWhich groups.
         */
        fun onClick(dialog: ITYCommonDialog, which: Int)
    }

    companion object {
        /**
         * The numbers do not follow declaration order (positive 0, negative 1, neutral 2), so
         * compare against the named constants rather than literals.
         */
        const val BUTTON_NEGATIVE = 1
        const val BUTTON_NEUTRAL = 2
        const val BUTTON_POSITIVE = 0
        const val DIALOG_TYPE_GUIDE = 1
        const val DIALOG_TYPE_PRIMARY = 0
        const val DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL = 0
        const val DOUBLE_BUTTONS_ORIENTATION_VERTICAL = 1
    }
}
