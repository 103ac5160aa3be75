/*
 * Wraps an Android Dialog that shows the time picker with a cancel button and a done button. It is
 * configured either directly through its properties or through the nested Builder, which copies
 * its fields into a new instance. The real Dialog is built on the first show and reused
 * afterwards, so texts, placement and outside-touch behavior are read only at that moment. The
 * click, show and dismiss listeners are read each time their event fires. Done hands the picker's
 * current bean to the positive listener. Cancel resets the picker to the current clock time and
 * hands an empty bean to the cancel listener. Both buttons then dismiss the dialog.
 */
package com.tuya.smart.widget.common.timepicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.util.ColorUtil
import com.tuya.smart.uicommoncomponents.Density
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.timepicker.bean.TYCommonTimePickerBean

class TYCommonTimePickerDialog(private val context: Context) : ITYCommonTimePickerDialog {

    override var positiveButton: CharSequence? = null
    override var onPositiveClickListener: OnTimePickerClickListener? = null
    override var cancelButton: CharSequence? = null
    override var oncancelButtonClickListener: OnTimePickerClickListener? = null
    override var onShowListener: OnShowListener? = null
    override var onDismissListener: OnDismissListener? = null
    /**
     * Defaults give a bottom-anchored window that ignores touches outside it.
     */
    override var fromBottom = true
    override var dismissOnTouchOutside = false

    private var tyTvCancel: TYTextView? = null
    private var tyTvDone: TYTextView? = null
    /**
     * Bound only inside createRealDialog, so these stay null until the first show.
     */
    private var tyTimePicker: TYCommonTimePicker? = null

    private var realDialog: Dialog? = null

    /**
     * Used only by Builder.create; it copies every Builder field and leaves the view fields unset.
     */
    private constructor(builder: Builder) : this(builder.context) {
        builder.apply {
            this@TYCommonTimePickerDialog.positiveButton = positiveButton
            this@TYCommonTimePickerDialog.onPositiveClickListener = onPositiveButtonClickListener
            this@TYCommonTimePickerDialog.cancelButton = cancelButton
            this@TYCommonTimePickerDialog.oncancelButtonClickListener = oncancelButtonClickListener
            this@TYCommonTimePickerDialog.onShowListener = this.onShowListener
            this@TYCommonTimePickerDialog.onDismissListener = this.onDismissListener
            this@TYCommonTimePickerDialog.fromBottom = this.fromBottom
            this@TYCommonTimePickerDialog.dismissOnTouchOutside = this.dismissOnTouchOutside
        }
    }

    override fun show() {
        // One Dialog is reused across shows, so the picker view and its state persist between
        // them.
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }

    override fun dismiss() {
        // Does nothing before the first show, since no Dialog exists yet.
        realDialog?.dismiss()
    }

    private fun createRealDialog(): Dialog {
        val dialog = Dialog(context)
        // Inflated without a parent; the Dialog takes the view through setContentView below.
        val view = LayoutInflater.from(context).inflate(R.layout.ty_common_timepicker_dialog_view, null, false)

        tyTvCancel = view.findViewById(R.id.ty_tv_cancel)
        tyTvDone = view.findViewById(R.id.ty_tv_done)
        tyTimePicker = view.findViewById(R.id.ty_time_picker)

        tyTvCancel?.setOnClickListener {
            tyTimePicker?.setPickerTime(null as TYCommonTimePickerBean?) // 取消时，将Picker设回默认值
            // The cancel listener receives a new empty bean, not the picker's selection.
            oncancelButtonClickListener?.timePickerCallback(TYCommonTimePickerBean())
            // Closing the Dialog in turn fires onDismissListener through the listener registered
            // below.
            dismiss()
        }
        tyTvDone?.setOnClickListener {
            tyTimePicker?.let {
                // Passes the picker's own bean, so a listener that keeps it will also see later
                // wheel moves.
                onPositiveClickListener?.timePickerCallback(it.getPickerTimeBean())
            }
            dismiss()
        }

        tyTvCancel?.text = cancelButton
        tyTvDone?.text = positiveButton

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
        // These listeners look up the properties when the event fires, so replacing them after
        // creation still takes effect.
        dialog.setOnShowListener {
            onShowListener?.onShow(this)
        }
        dialog.setOnDismissListener {
            onDismissListener?.onDismiss(this)
        }
        dialog.window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT

                if (fromBottom) {
                    gravity = Gravity.BOTTOM
                    // Lifts the bottom-anchored window 46 dp above the screen bottom.
                    y = Density.dp2px(46F, this@TYCommonTimePickerDialog.context).toInt()
                    windowAnimations = R.style.TYCommonDialogBottomAnimation
                } else {
                    gravity = Gravity.CENTER
                }

                // Converts the theme color's alpha (0–255) to the 0–1 dim range; for example,
                // alpha 128 gives about 0.5.
                dimAmount = ColorUtil.alpha(TyTheme.B1().n8) / 255F
            }
            // With a transparent window background, only the inflated layout's own drawing is
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    /**
     * Collects configuration through chained setters, each of which returns the same Builder.
     */
    class Builder constructor(val context: Context) {
        internal var positiveButton: CharSequence? = null
        internal var onPositiveButtonClickListener: OnTimePickerClickListener? = null
        internal var cancelButton: CharSequence? = null
        internal var oncancelButtonClickListener: OnTimePickerClickListener? = null
        internal var onShowListener: OnShowListener? = null
        internal var onDismissListener: OnDismissListener? = null
        internal var fromBottom = true
        internal var dismissOnTouchOutside = false

        /**
         * Sets text and listener together, so calling the overload without a listener clears any
         * listener set earlier.
         */
        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, listener: OnTimePickerClickListener? = null): Builder {
            positiveButton = text
            onPositiveButtonClickListener = listener
            return this
        }

        /**
         * Same pairing as setPositiveButton: calling the overload without a listener clears the
         * earlier cancel listener.
         */
        @JvmOverloads
        fun setCancelButton(text: CharSequence?, listener: OnTimePickerClickListener? = null): Builder {
            cancelButton = text
            oncancelButtonClickListener = listener
            return this
        }

        fun setOnShowListener(listener: OnShowListener?): Builder {
            onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: OnDismissListener?): Builder {
            onDismissListener = listener
            return this
        }

        fun setFromBottom(fromBottom: Boolean): Builder {
            this.fromBottom = fromBottom
            return this
        }

        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        /**
         * Each call builds a separate dialog from the Builder's current fields.
         */
        fun create(): TYCommonTimePickerDialog {
            return TYCommonTimePickerDialog(this)
        }

        /**
         * Creates and shows a new dialog without returning it to the caller.
         */
        fun show() {
            create().show()
        }
    }
}
