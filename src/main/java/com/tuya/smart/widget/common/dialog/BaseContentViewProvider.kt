/*
 * Builds the dialog body from the settings of an ITYCommonDialog. It inflates a shared content
 * layout, then shows or hides the close button, title, message, custom view and divider. It
 * adjusts margins according to which of these parts are present. Last, it inflates a button layout
 * chosen by the subclass and appends it. Subclasses supply the divider and close-button flags, the
 * button layout id and an optional button height, and they read hasNegativeButton and
 * hasNeutralButton to pick that layout.
 */
package com.tuya.smart.widget.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.view.isVisible

import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYButton
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.dialog.api.ITYCommonDialog

internal abstract class BaseContentViewProvider(val dialog: ITYCommonDialog) :
    IContentViewProvider {
    /**
     * Computed once in init from the dialog's button text, so later text changes do not update
     * visibility or the chosen button layout.
     */
    internal val hasNegativeButton: Boolean
    internal val hasNeutralButton: Boolean

    abstract val showDivider: Boolean
    abstract val showCloseButton: Boolean
    /**
     * Read on every getContentView call; any of the three button ids may be absent from the
     * layout, so lookups are nullable.
     */
    abstract val buttonsLayoutId: Int

    /**
     * The base init runs before subclass property initializers, so both flags are already set when
     * subclasses evaluate buttonsLayoutId.
     */
    init {
        hasNegativeButton =
            !dialog.negativeButton.isNullOrEmpty()
        hasNeutralButton =
            !dialog.neutralButton.isNullOrEmpty()
    }

    override fun getContentView(context: Context): View {
        val contentLayout = View.inflate(
            context,
            R.layout.ty_common_dialog_content_layout,
            null
        ) as LinearLayout

        val closeButton: TYImageView = contentLayout.findViewById(R.id.closeButton)
        val titleView: TYTextView = contentLayout.findViewById(R.id.titleView)
        val messageView: TYTextView = contentLayout.findViewById(R.id.messageView)
        val messageScrollView: ScrollView = contentLayout.findViewById(R.id.messageScrollView)
        val customViewContainer: FrameLayout = contentLayout.findViewById(R.id.customViewContainer)

        // Null and empty strings both count as absent.
        val hasTitle = !dialog.title.isNullOrEmpty()
        val hasMessage = !dialog.message.isNullOrEmpty()
        val hasCustomView = dialog.customView != null

        if (showCloseButton) {
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
        closeButton.setOnClickListener {
            dialog.dismiss()
        }
        //标题或关闭按钮的默认顶边距
        val defaultTitleTopMargin = TYThemeUtil.dp2px(
            context,
            if (showCloseButton)
                TyTheme.getDimen(DimenType.P3)
            else
                TyTheme.getDimen(DimenType.P8)
        )

        // Title bottom margin is P4 with a custom view, P6 when it stands alone with no message,
        // and otherwise the layout's own value; for example, title plus message and no custom view
        // keeps the XML margin.
        if (hasTitle) {
            titleView.visibility = View.VISIBLE
            titleView.text = dialog.title
            val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = defaultTitleTopMargin
            if (hasCustomView) {
                params.bottomMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P4))
            } else if (!hasMessage) {
                params.bottomMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P6))
            }
            titleView.layoutParams = params
        } else {
            titleView.visibility = View.GONE
        }

        // Detached from any earlier parent first so repeated calls can add the custom view again.
        customViewContainer.removeAllViews()
        if (hasCustomView) {
            // Android's addView throws if the view still has a parent, so it is removed from that
            // parent first.
            dialog.customView?.let { view -> (view.parent as? ViewGroup)?.removeView(view) }
            customViewContainer.addView(dialog.customView)
        }

        // Gravity is applied even when the message is hidden.
        messageView.gravity = dialog.messageGravity
        if (hasMessage) {
            messageScrollView.visibility = View.VISIBLE
            messageView.text = dialog.message
            // With a custom view the message sits below it with a P2 gap; with no title it takes
            // the title's default top margin so the body starts at the same offset.
            if (hasCustomView) {
                val params = messageScrollView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P2))
                messageScrollView.layoutParams = params
            } else if (!hasTitle) {
                val params = messageScrollView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = defaultTitleTopMargin
                messageScrollView.layoutParams = params
            }
        } else {
            messageScrollView.visibility = View.GONE
        }

        val divider: View = contentLayout.findViewById(R.id.buttonsDivider)
        if (showDivider) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }

        // The layout is inflated against contentLayout so its layout params fit a LinearLayout,
        // but it is not attached here; adding it at the end keeps the buttons below everything
        // else.
        val buttonsLayout =
            LayoutInflater.from(context).inflate(buttonsLayoutId, contentLayout, false)
        val positiveButton: TYButton? = buttonsLayout.findViewById(R.id.positiveButton)
        // The positive button is never hidden here, even when its text is null or empty.
        positiveButton?.text = dialog.positiveButton
        positiveButton?.setOnClickListener {
            // Indexes are 0 positive, 1 negative, 2 neutral; the specific listener fires before
            // the shared one, and dismissal comes after both.
            dialog.onPositiveButtonClickListener?.onClick(dialog, 0)
            dialog.onButtonClickListener?.onClick(dialog, 0)
            dismissOnAction()
        }

        val negativeButton: TYButton? = buttonsLayout.findViewById(R.id.negativeButton)
        negativeButton?.text = dialog.negativeButton
        negativeButton?.setOnClickListener {
            dialog.onNegativeButtonClickListener?.onClick(dialog, 1)
            dialog.onButtonClickListener?.onClick(dialog, 1)
            dismissOnAction()
        }
        negativeButton?.isVisible = hasNegativeButton

        val neutralButton: TYButton? = buttonsLayout.findViewById(R.id.neutralButton)
        neutralButton?.text = dialog.neutralButton
        neutralButton?.setOnClickListener {
            dialog.onNeutralButtonClickListener?.onClick(dialog, 2)
            dialog.onButtonClickListener?.onClick(dialog, 2)
            dismissOnAction()
        }
        neutralButton?.isVisible = hasNeutralButton

        val customButtonHeightPixels = customButtonHeightPixels(context)
        // -1 means keep the heights from the button layout; the base returns -1, so only
        // overriding subclasses resize the buttons.
        if (customButtonHeightPixels != -1) {
            positiveButton?.apply {
                // Assigning layoutParams back makes the view request a new layout with the new
                // height.
                this.layoutParams = this.layoutParams.apply {
                    height = customButtonHeightPixels
                }
            }
            negativeButton?.apply {
                this.layoutParams = this.layoutParams.apply {
                    height = customButtonHeightPixels
                }
            }
            neutralButton?.apply {
                this.layoutParams = this.layoutParams.apply {
                    height = customButtonHeightPixels
                }
            }
        }

        contentLayout.addView(buttonsLayout)
        return contentLayout
    }

    open fun customButtonHeightPixels(context: Context) = -1

    /**
     * When dismissOnAction is false the dialog stays open after a click and the listeners must
     * close it.
     */
    private fun dismissOnAction() {
        if (dialog.dismissOnAction) {
            dialog.dismiss()
        }
    }
}
