/*
 * Shows a bottom-anchored dialog where the user picks the EZ or AP pairing mode, each as a
 * tappable card with a title and an image. The nested Builder only records titles, icon URLs and a
 * listener. createDialog then inflates the layout, binds the view fields, sizes the window for pad
 * or phone, and applies the recorded values. Card taps reach SelectClickListener with the chosen
 * ConfigModeEnum, and the close image dismisses the dialog.
 */
package com.tuya.smart.activator.ui.body.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.util.ColorUtil
import com.tuya.smart.utils.DensityUtil
import com.tuya.smart.widget.TYSimpleDraweeView
import com.syteno.stencil.utils.PadUtil

/**
 * The view fields stay null until Builder.createDialog assigns them, so the private setters only
 * take effect after that wiring; before it their safe calls do nothing.
 */
class SwitchActivatorWayDialog(context: Activity) : Dialog(context) {
    private var tvEzTitle: TextView? = null
    private var imgEzIcon: TYSimpleDraweeView? = null

    private var tvApTitle: TextView? = null
    private var imgApIcon: TYSimpleDraweeView? = null

    private var ezContentView: View? = null
    private var apContentView: View? = null

    private fun setApTitle(apTitle: String?) {
        // A null or blank title leaves the text the layout already holds.
        if (!apTitle.isNullOrBlank()) {
            tvApTitle?.text = apTitle
        }
    }

    private fun setApIcon(apIcon: String?) {
        // 设置相应网络图片
        setImgURI(imgApIcon, apIcon, R.drawable.ty_activator_select_ap_mode)
    }

    private fun setExTitle(ezTitle: String?) {
        if (!ezTitle.isNullOrBlank()) {
            tvEzTitle?.text = ezTitle
        }
    }

    private fun setEzIcon(ezIcon: String?) {
        // 设置相应网络图片
        setImgURI(imgEzIcon, ezIcon, R.drawable.ty_activator_select_ez_mode)
    }

    /**
     * Loads the remote image when url is non-blank and the bundled defaultResId drawable
     * otherwise; passing the current controller as the old one lets Fresco reuse it, and animated
     * images play on their own.
     */
    private fun setImgURI(img: TYSimpleDraweeView?, url: String?, defaultResId: Int) {
        var uri: Uri? = UriUtil.getUriForResourceId(defaultResId)
        if (!url.isNullOrBlank()) {
            uri = Uri.parse(url)
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setOldController(img?.controller)
            .setAutoPlayAnimations(true)
            .build()
        img?.controller = controller
    }

    /**
     * Replaces both cards' click handlers: the EZ card reports ConfigModeEnum.EZ and the AP card
     * ConfigModeEnum.AP. A null listener leaves taps silent, and the dialog is not dismissed here.
     */
    fun setSelectClickListener(dialog: Dialog, l: SelectClickListener?) {
        ezContentView?.setOnClickListener {
            l?.onSelectClickListener(dialog, ConfigModeEnum.EZ)
        }

        apContentView?.setOnClickListener {
            l?.onSelectClickListener(dialog, ConfigModeEnum.AP)
        }
    }

    /**
     * Each createDialog call inflates a fresh layout and builds a new dialog from the stored
     * values.
     */
    class Builder(val context: Activity) {
        private var ezStatusTitle: String? = null
        private var ezStatusIconUrl: String? = null

        private var apStatusTitle: String? = null
        private var apStatusIconUrl: String? = null

        private var switchClickListener: SelectClickListener? = null

        fun setApTitle(apTitle: String?): Builder {
            apStatusTitle = apTitle
            return this
        }

        fun setApIcon(apIcon: String?): Builder {
            apStatusIconUrl = apIcon
            return this
        }

        fun setEzTitle(ezTitle: String?): Builder {
            ezStatusTitle = ezTitle
            return this
        }

        fun setEzIcon(ezIcon: String?): Builder {
            ezStatusIconUrl = ezIcon
            return this
        }

        fun setSelectClickListener(l: SelectClickListener?): Builder {
            switchClickListener = l
            return this
        }

        fun createDialog(): SwitchActivatorWayDialog {
            val contentView: View =
                LayoutInflater.from(context).inflate(R.layout.activator_switch_way_dialog, null, false);

            return SwitchActivatorWayDialog(context).apply {
                // This must come first, because the dialog's own findViewById for cl_root below
                // only searches installed content.
                setContentView(contentView)
                tvEzTitle = contentView.findViewById(R.id.tv_ez_title)
                imgEzIcon = contentView.findViewById(R.id.img_ez_icon)
                tvApTitle = contentView.findViewById(R.id.tv_ap_title)
                imgApIcon = contentView.findViewById(R.id.img_ap_icon)
                ezContentView = contentView.findViewById(R.id.view_ez_content)
                apContentView = contentView.findViewById(R.id.view_ap_content)
                val clRoot = findViewById<ConstraintLayout>(R.id.cl_root)

                val imgClose = contentView.findViewById<ImageView>(R.id.img_close)
                imgClose.setOnClickListener {
                    dismiss()
                }

                val dialogWindow = this.window
                if (dialogWindow != null) {
                    // 调整 dialog 底部显示
                    val windowLP = dialogWindow.attributes
                    // On a pad the width is the first element of the popup size spec, and the
                    // window sits 34dp above the bottom edge, since y offsets from it under BOTTOM
                    // gravity. A phone window spans the full width.
                    if (PadUtil.isPad()) {
                        val dialogWH = PadUtil.getPadPopupSizeSpec(context)
                        windowLP.width = dialogWH[0]
                        windowLP.y = DensityUtil.dip2px(context, 34f)
                        clRoot.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg)
                    } else {
                        windowLP.width = ViewGroup.LayoutParams.MATCH_PARENT
                        clRoot.setBackgroundResource(R.drawable.popup_switch_activator_way_bg)
                    }
                    windowLP.gravity = Gravity.BOTTOM
                    windowLP.windowAnimations = R.style.TYCommonActionSheetAnimation
                    // Dim follows the theme colour's alpha: an alpha of 128 gives 128 / 255 ≈
                    // 0.50.
                    windowLP.dimAmount = (ColorUtil.alpha(TyTheme.B1().n8)) / 255.0f
                    dialogWindow.attributes = windowLP
                    // The transparent window background leaves the drawable set on clRoot as the
                    // visible frame.
                    dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // Values apply only after the views are bound; blank titles keep the layout text
                // and missing icons fall back to the bundled drawables.
                setApTitle(apStatusTitle)
                setApIcon(apStatusIconUrl)
                setExTitle(ezStatusTitle)
                setEzIcon(ezStatusIconUrl)
                setSelectClickListener(this, switchClickListener)
            }
        }
    }

    interface SelectClickListener {
        fun onSelectClickListener(dialog: Dialog, mode: ConfigModeEnum)
    }
}
