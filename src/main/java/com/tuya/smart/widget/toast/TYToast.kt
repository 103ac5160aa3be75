/*
 * Builds and shows a centred custom toast from a TYToastBuildConfig using one of three layouts:
 * plain text, a drawable icon with text, or an image loaded through Fresco from a Uri with text.
 * Each layout path inflates its view and fills it, applies the default theme and then the optional
 * configured theme, and passes the view to showToast. The last Toast shown is kept so that cancel
 * can dismiss it.
 */
package com.tuya.smart.widget.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.baseuicomponents.R
import com.tuya.smart.widget.TYSimpleDraweeView
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.toast.api.ITYToast
import com.tuya.tyutils.ui.ToastNougat
import com.tuya.smart.widget.utils.ToastUtils

class TYToast(
    val context: Context,
    val builderConfig: TYToastBuildConfig
) : ITYToast {

    private var mToast: Toast? = null

    /**
     * Branch order decides the layout. With no drawable and empty content nothing is shown, even
     * when iconUri is set. With neither drawable nor uri the toast is text only. A drawable wins
     * over a uri, and only a uri with content reaches the image layout.
     */
    override fun show() {
        when {
            (builderConfig.iconDraw == null
                    && (builderConfig.content.isEmpty())) -> return

            builderConfig.iconDraw == null && builderConfig.iconUri == null -> showText()
            builderConfig.iconDraw != null -> showIconText()
            else -> showImageText()
        }
    }

    /**
     * Affects only the most recent toast from show; before any show, mToast is null and nothing
     * happens.
     */
    override fun cancel() {
        mToast?.cancel()
    }

    /**
     * simple text toast
     */
    private fun showText() {
        val toastRoot = LayoutInflater.from(context).inflate(R.layout.widget_ty_simple_toast, null)
        val tvTip =
            toastRoot.findViewById<TYTextView>(R.id.tv_widget_ty_simple_toast_tip)
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)
    }



    /**
     * icon+text toast
     */
    private fun showIconText() {
        val toastRoot =
            LayoutInflater.from(context).inflate(R.layout.widget_ty_icon_toast, null)
        val tvTip =
            toastRoot.findViewById<TYTextView>(R.id.tv_widget_ty_icon_toast_tip)
        val ivIcon =
            toastRoot.findViewById<ImageView>(R.id.iv_widget_ty_icon_toast_icon)
        // The text is hidden when content is empty, so a drawable-only toast shows just the icon.
        tvTip.visibility =
            if (builderConfig.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        ivIcon.visibility =
            if (builderConfig.iconDraw == null) View.GONE else View.VISIBLE
        ivIcon.setImageDrawable(builderConfig.iconDraw)
        ivIcon.animation = builderConfig.iconAnimation
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)
    }

    /**
     * image + content toast
     */
    private fun showImageText() {

        val toastRoot = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.widget_ty_image_toast, null)
        val ivIcon =
            toastRoot.findViewById<TYSimpleDraweeView>(R.id.iv_widet_image_toast_icon)
        val tvTip =
            toastRoot.findViewById<TYTextView>(R.id.tv_widet_image_toast_tip)
        tvTip.visibility =
            if (builderConfig.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Fresco loads iconUri into the drawee and starts animated images automatically.
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(builderConfig.iconUri)
            .setAutoPlayAnimations(true)
            .build()
        ivIcon.controller = controller
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)
    }


    /**
     * A fresh Toast is built on every show. duration goes straight to the platform, where the
     * default 0 equals Toast.LENGTH_SHORT, and the zero offsets place the toast at the screen
     * centre.
     */
    private fun showToast(view: View) {
        val toast =  Toast(context)
        ToastNougat.hook(toast)
        toast.view = view
        toast.duration = builderConfig.duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        // The toast is stored only after it is shown, so cancel targets this one.
        this.mToast = toast
    }

    /**
     * Runs after defaultTheme so that a themeId overrides the default, while with no themeId the
     * default stays. If the title theme reports failure, the root is reset to the default theme.
     */
    private fun themeConfig(rootV: View, tvTip: TYTextView) {
        builderConfig.themeId?.let {
            //root view
            ToastUtils.setViewTheme(context, it, rootV)
            //title
            ToastUtils.setTitleTheme(it, tvTip, null, object : ToastUtils.CallBack {
                override fun isThemeId(success: Boolean) {
                    if (!success) {
                        ToastUtils.defaultTheme(rootV)
                    }
                }
            })
        }
    }

}
