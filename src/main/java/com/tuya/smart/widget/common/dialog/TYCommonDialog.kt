/*
 * Builds and shows a themed card-style dialog from a set of configurable properties, wrapping a
 * platform Dialog that it owns. A nested Builder collects the settings, and the private
 * constructor copies them onto the dialog, builds the Dialog and registers for the context's
 * lifecycle when the context is a LifecycleOwner. createRealDialog sizes and positions a rounded
 * CardView, picks a content provider by dialogType, and wires cancel, outside-touch, show and
 * dismiss behaviour. show and dismiss forward to the wrapped Dialog, and a destroy event from the
 * owning lifecycle dismisses it if it is still showing.
 */
package com.tuya.smart.widget.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.theme.config.util.ColorUtil
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog
import kotlin.math.min

/**
 * The public constructor only stores the context and leaves realDialog null, so the Dialog is
 * built on the first show(). Unlike the Builder path, it does not register a lifecycle observer.
 */
class TYCommonDialog(private val context: Context) : ITYCommonDialog, LifecycleObserver {
    override var dialogType: Int = ITYCommonDialog.DIALOG_TYPE_PRIMARY
    override var title: CharSequence? = null
    override var message: CharSequence? = null
    override var messageGravity: Int = Gravity.CENTER_HORIZONTAL
    override var customView: View? = null
    override var doubleButtonsOrientation: Int = ITYCommonDialog.DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL
    override var positiveButton: CharSequence? = null
    override var onPositiveButtonClickListener: ITYCommonDialog.OnClickListener? = null
    override var negativeButton: CharSequence? = null
    override var onNegativeButtonClickListener: ITYCommonDialog.OnClickListener? = null
    override var neutralButton: CharSequence? = null
    override var onNeutralButtonClickListener: ITYCommonDialog.OnClickListener? = null
    override var onButtonClickListener: ITYCommonDialog.OnClickListener? = null
    override var onShowListener: ITYCommonDialog.OnShowListener? = null
    override var onDismissListener: ITYCommonDialog.OnDismissListener? = null
    override var dismissOnAction: Boolean = true
    override var fromBottom: Boolean = false
    override var dismissOnTouchOutside: Boolean = false
    override var cancelable: Boolean = true
    override var showCloseButton: Boolean = true
    /**
     * A value of -1 or lower means no cap. createRealDialog only applies a height when maxHeight
     * is greater than -1.
     */
    override var maxHeight: Int = -1

    /**
     * This holds the wrapped platform Dialog. It is built in the Builder constructor or lazily in
     * show(), and it is never reset to null here.
     */
    private var realDialog: Dialog? = null

    /**
     * All fields must be copied before createRealDialog runs, because that method reads
     * dialogType, fromBottom, cancelable, maxHeight and the rest while it builds the views.
     */
    private constructor(builder: Builder) : this(builder.context) {
        dialogType = builder.dialogType
        title = builder.title
        message = builder.message
        messageGravity = builder.messageGravity
        customView = builder.customView
        doubleButtonsOrientation = builder.doubleButtonsOrientation
        positiveButton = builder.positiveButton
        onPositiveButtonClickListener = builder.onPositiveButtonClickListener
        negativeButton = builder.negativeButton
        onNegativeButtonClickListener = builder.onNegativeButtonClickListener
        neutralButton = builder.neutralButton
        onNeutralButtonClickListener = builder.onNeutralButtonClickListener
        onButtonClickListener = builder.onButtonClickListener
        onShowListener = builder.onShowListener
        onDismissListener = builder.onDismissListener
        dismissOnAction = builder.dismissOnAction
        fromBottom = builder.fromBottom
        dismissOnTouchOutside = builder.dismissOnTouchOutside
        cancelable = builder.cancelable
        showCloseButton = builder.showCloseButton
        maxHeight = builder.maxHeight
        realDialog = createRealDialog()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * The null check lets a dialog made through the public constructor build its Dialog here from
     * whatever properties were set on it before this call.
     */
    override fun show() {
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }

    /**
     * Property changes made after this runs are not seen by the existing Dialog, because every
     * setting is read once while the Dialog is built.
     */
    private fun createRealDialog(): Dialog? {
        val dialog = Dialog(context)
        val cardView: CardView = CardView(context)
        cardView.setCardElevation(0f)
        ViewCompat.setElevation(cardView, 0f)
        cardView.radius = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.C2)).toFloat()
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.ty_theme_color_b4))
        cardView.addView(getContentView(dialogType))
        dialog.setContentView(cardView)
        // setContentView places the card inside the Dialog's content FrameLayout, so the card's
        // layout params are FrameLayout params and can take gravity and margins.
        val params: FrameLayout.LayoutParams = cardView.layoutParams as FrameLayout.LayoutParams
        val defaultWidth: Int = TYThemeUtil.dp2px(context, if (fromBottom) 351f else 311f)
        val defaultHorizontalMargin: Int =
            TYThemeUtil.dp2px(
                context,
                TyTheme.getDimen(if (fromBottom) DimenType.P3 else DimenType.P8)
            )
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The card width is capped by the screen minus a theme margin on each side. For example,
        // with defaultWidth at 933 px, a 1000 px screen and a 48 px margin, min(933, 1000 - 96)
        // gives 904 px.
        params.width = min(defaultWidth, (screenWidth - 2 * defaultHorizontalMargin))
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.bottomMargin =
            if (fromBottom) TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P3)) else 0
        // A bottom sheet sits at the bottom of its parent with a theme bottom margin, while the
        // centred variant has no margin and is centred both ways.
        params.gravity =
            Gravity.CENTER_HORIZONTAL or if (fromBottom) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
        cardView.layoutParams = params
        dialog.setCancelable(cancelable)
        // Outside-touch cancelling is only honoured when the dialog is cancelable. A
        // non-cancelable dialog ignores dismissOnTouchOutside.
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside)
        } else {
            dialog.setCanceledOnTouchOutside(false)
        }
        // 设置dialog的最大高度
        if (maxHeight > -1) {
            // When maxHeight is set, the card's parent container takes that height rather than the
            // card itself, so the card can still wrap its content inside the taller area.
            if (cardView.parent is ViewGroup) {
                val cardViewParent: ViewGroup = cardView.parent as ViewGroup
                val cardViewParentParams: ViewGroup.LayoutParams =
                    cardViewParent.layoutParams
                cardViewParentParams.height = maxHeight
                cardViewParent.layoutParams = cardViewParentParams

                // A taller parent fills the space around the card, so touches there land inside
                // the window rather than outside it. The parent click therefore cancels instead,
                // and making the card clickable stops taps on the card from reaching that parent
                // listener.
                if (cancelable && dismissOnTouchOutside) {
                    cardViewParent.setOnClickListener(View.OnClickListener { v: View? -> dialog.cancel() })
                    cardView.isClickable = true
                }
            }
        }
        // Both listeners report this wrapper rather than the platform DialogInterface, so callers
        // receive the same ITYCommonDialog they configured.
        dialog.setOnShowListener { _: DialogInterface? ->
            if (onShowListener != null) {
                onShowListener!!.onShow(this)
            }
        }
        dialog.setOnDismissListener { _: DialogInterface? ->
            if (onDismissListener != null) {
                onDismissListener!!.onDismiss(this)
            }
        }
        // Gravity, animation and dim are set on the window attributes, and window.attributes is
        // assigned again so that the changes take effect.
        val window = dialog.window
        if (null != window) {
            val windowLP = window.attributes
            if (fromBottom) {
                windowLP.gravity = Gravity.BOTTOM
                windowLP.windowAnimations = R.style.TYCommonDialogBottomAnimation
            } else {
                windowLP.gravity = Gravity.CENTER
            }
            // The dim level comes from the alpha channel of a theme colour, scaled from 0–255 to
            // 0–1. For example, an alpha of 128 gives a dim of about 0.5.
            windowLP.dimAmount = (ColorUtil.alpha(TyTheme.B1().n8) / 255f).also {
                windowLP.dimAmount = it
            }
            window.attributes = windowLP
            // A transparent window background lets the card's rounded corners show without a
            // default dialog frame behind them.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    /**
     * Each provider receives this dialog, so it can read the title, message, buttons and listeners
     * held here when it builds its view.
     */
    private fun getContentView(dialogType: Int): View {
        return (if (dialogType == ITYCommonDialog.DIALOG_TYPE_GUIDE) {
            ContentViewGuideProvider(this)
        } else {
            // Any other type shows the primary dialog
            ContentViewPrimaryProvider(this)
        }).getContentView(context)
    }

    /**
     * This does nothing before the Dialog exists. Dismissing still fires onDismissListener through
     * the listener set in createRealDialog.
     */
    override fun dismiss() {
        realDialog?.dismiss()
    }

    override fun getRealDialog(): Dialog? {
        return realDialog
    }

    /**
     * [Builder] be created by android context, so the owner is also be the activity or fragment as context, just to generate on destroy event to release the resource of Dialog
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onLifecycleDestroy() {
        // Only a Dialog that is still showing is dismissed when the owning activity or fragment is
        // destroyed.
        if (realDialog != null && realDialog!!.isShowing) {
            dismiss()
        }
    }

    /**
     * The Builder holds the same defaults as the dialog's own fields. Each setter returns the same
     * Builder so calls can be chained, and nothing is built until create or show is called.
     */
    class Builder(
        val context: Context
    ) {
        /**
         * Any value other than DIALOG_TYPE_GUIDE falls back to the primary content view in
         * getContentView.
         */
        internal var dialogType: Int = ITYCommonDialog.DIALOG_TYPE_PRIMARY
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        /**
         * The Builder and the dialog's own field both default messageGravity to
         * Gravity.CENTER_HORIZONTAL; the two defaults are set separately.
         */
        internal var messageGravity: Int = Gravity.CENTER_HORIZONTAL
        internal var customView: View? = null
        internal var doubleButtonsOrientation: Int = ITYCommonDialog.DOUBLE_BUTTONS_ORIENTATION_HORIZONTAL
        internal var positiveButton: CharSequence? = null
        internal var onPositiveButtonClickListener: ITYCommonDialog.OnClickListener? = null
        internal var negativeButton: CharSequence? = null
        internal var onNegativeButtonClickListener: ITYCommonDialog.OnClickListener? = null
        internal var neutralButton: CharSequence? = null
        internal var onNeutralButtonClickListener: ITYCommonDialog.OnClickListener? = null
        internal var onButtonClickListener: ITYCommonDialog.OnClickListener? = null
        internal var onShowListener: ITYCommonDialog.OnShowListener? = null
        internal var onDismissListener: ITYCommonDialog.OnDismissListener? = null
        internal var dismissOnAction: Boolean = true
        internal var fromBottom: Boolean = false
        internal var dismissOnTouchOutside: Boolean = false
        internal var cancelable: Boolean = true
        internal var showCloseButton: Boolean = true
        internal var maxHeight: Int = -1

        fun setDialogType(dialogType: Int): Builder {
            this.dialogType = dialogType
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        fun setMessageGravity(gravity: Int): Builder {
            messageGravity = gravity
            return this
        }

        fun setCustomView(view: View?): Builder {
            customView = view
            return this
        }

        fun setDoubleButtonsOrientation(orientation: Int): Builder {
            doubleButtonsOrientation = orientation
            return this
        }

        @JvmOverloads
        fun setPositiveButton(
            text: CharSequence?,
            listener: ITYCommonDialog.OnClickListener? = null
        ): Builder {
            positiveButton = text
            onPositiveButtonClickListener = listener
            return this
        }

        @JvmOverloads
        fun setNegativeButton(
            text: CharSequence?,
            listener: ITYCommonDialog.OnClickListener? = null
        ): Builder {
            negativeButton = text
            onNegativeButtonClickListener = listener
            return this
        }

        @JvmOverloads
        fun setNeutralButton(
            text: CharSequence?,
            listener: ITYCommonDialog.OnClickListener? = null
        ): Builder {
            neutralButton = text
            onNeutralButtonClickListener = listener
            return this
        }

        fun setOnButtonClickListener(listener: ITYCommonDialog.OnClickListener?): Builder {
            onButtonClickListener = listener
            return this
        }

        fun setOnShowListener(listener: ITYCommonDialog.OnShowListener?): Builder {
            onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: ITYCommonDialog.OnDismissListener?): Builder {
            onDismissListener = listener
            return this
        }

        fun setDismissOnAction(dismissOnAction: Boolean): Builder {
            this.dismissOnAction = dismissOnAction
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

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setShowCloseButton(show: Boolean): Builder {
            showCloseButton = show
            return this
        }

        /**
         * Pass -1 or lower to leave the height uncapped.
         */
        fun setMaxHeight(maxHeight: Int): Builder {
            this.maxHeight = maxHeight
            return this
        }

        /**
         * Each call makes a new dialog with its own Dialog and lifecycle registration, so calling
         * create twice yields two independent dialogs.
         */
        fun create(): TYCommonDialog {
            return TYCommonDialog(this)
        }

        /**
         * The created dialog is not returned, so a caller using this shortcut has no handle for
         * dismissing it later other than the lifecycle destroy event.
         */
        fun show() {
            create().show()
        }
    }
}
