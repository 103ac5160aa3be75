/*
 * Builds and shows a bottom-anchored action sheet dialog with an optional title, a list of options
 * and a cancel button. Settings are copied from the nested Builder or set on the properties
 * directly. show() builds the Dialog once from their current values. After that first build the
 * dialog is reused, so later property changes have no effect on it. The cancel button, taps on the
 * area around the content and the system cancel path all end in the same OnCancelListener
 * callback, while choosing a built-in option only dismisses.
 */
package com.tuya.smart.widget.common.action_sheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.theme.config.util.ColorUtil
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYButton
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.action_sheet.api.ITYCommonActionSheet

class TYCommonActionSheet(val context: Context) : ITYCommonActionSheet {

    /**
     * Stays null until the first show(); while it is null, cancel() does nothing.
     */
    private var dialog: Dialog? = null

    /**
     * 标题
     */
    override var title: CharSequence? = null
    override var titleView: View? = null

    /**
     * 选项，静态数据，不能动态更新
     */
    override var options: List<CharSequence> = emptyList()

    /**
     * 自定义数据，可动态更新
     */
    override var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    /**
     * 取消按钮文本
     */
    override var cancelButtonText: CharSequence? = null

    /**
     * 回调
     */
    override var onSelectListener: ITYCommonActionSheet.OnSelectListener? = null
    override var onCancelListener: ITYCommonActionSheet.OnCancelListener? = null

    /**
     * Copies every Builder field, so the sheet does not change if the Builder is edited later.
     */
    constructor(builder: Builder) : this(builder.context) {
        title = builder.title
        titleView = builder.titleView
        options = builder.options
        customOptionsAdapter = builder.customOptionsAdapter
        cancelButtonText = builder.cancelButtonText
        onSelectListener = builder.onSelectListener
        onCancelListener = builder.onCancelListener
    }

    /**
     * The dialog is created only on the first call and cached. Properties changed after that are
     * ignored unless a new instance is made.
     */
    override fun show() {
        if (dialog == null) {
            dialog = createDialog()
        }
        dialog?.apply {
            show()
        }
    }

    private fun createDialog(): Dialog {
        val dialog = Dialog(context)
        // A non-null titleView takes precedence over title. A null or empty title hides the
        // default title row.
        val contentView = View.inflate(context, R.layout.ty_common_actionsheet_content_layout, null)
        dialog.setContentView(contentView)

        // 标题
        val itemHeight = TYThemeUtil.dp2px(context, TyTheme.getDimen("T6.h") + 32f)
        val defaultTitleView = contentView.findViewById<TYTextView>(R.id.titleView)
        val customTitleView = titleView
        if (customTitleView == null) {
            if (title.isNullOrEmpty()) {
                defaultTitleView.visibility = View.GONE
            } else {
                defaultTitleView.visibility = View.VISIBLE
                defaultTitleView.text = title
            }
            defaultTitleView.updateLayoutParams {
                height = itemHeight
            }
        } else {
            defaultTitleView.visibility = View.GONE
            val contentLayout = contentView.findViewById<LinearLayout>(R.id.contentLayout)
            // Views without layout params get full width and wrap-content height. Index 0 puts the
            // custom title above the rest of contentLayout.
            if (customTitleView.layoutParams == null) {
                customTitleView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            contentLayout.addView(customTitleView, 0)
        }

        // 选项
        val optionsView = contentView.findViewById<RecyclerView>(R.id.optionsView)
        optionsView.layoutManager = LinearLayoutManager(context)
        optionsView.addItemDecoration(OptionDivider(context))
        // A custom adapter replaces options entirely, and no click handling or auto-dismiss is
        // wired for it. The adapter must handle selection itself.
        if (customOptionsAdapter != null) {
            optionsView.adapter = customOptionsAdapter
        } else {
            optionsView.adapter = OptionsAdapter(context, options).apply {
                // The click position indexes options directly. dismiss() does not trigger the
                // cancel listener, so selecting an option reports only through onSelect.
                onItemClickListener = {
                    this@TYCommonActionSheet.onSelectListener?.onSelect(
                        this@TYCommonActionSheet,
                        it,
                        this@TYCommonActionSheet.options[it]
                    )
                    dialog.dismiss()
                }
            }
        }

        // 取消按钮
        val cancelButton = contentView.findViewById<TYButton>(R.id.cancelButton)
        // A null or empty text keeps the button's layout-defined label.
        if (!cancelButtonText.isNullOrEmpty()) {
            cancelButton.text = cancelButtonText
        }
        // Goes through cancel() so the button reaches onCancelListener the same way as other
        // cancels.
        cancelButton.setOnClickListener {
            cancel()
        }
        cancelButton.updateLayoutParams {
            height = itemHeight
        }

        // contentView 宽度受屏幕宽度限制，父布局高度为屏幕高度的 2/3
        contentView.updateLayoutParams<FrameLayout.LayoutParams> {
            val defaultWidth = TYThemeUtil.dp2px(context, 351f)
            val defaultHorizontalMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P3))
            width = defaultWidth.coerceAtMost(context.resources.displayMetrics.widthPixels - defaultHorizontalMargin * 2)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P3))
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }

        (contentView.parent as? ViewGroup)?.apply {
            updateLayoutParams {
                // Integer math, e.g. a 2400px tall screen gives a 1600px parent.
                height = this@TYCommonActionSheet.context.resources.displayMetrics.heightPixels * 2 / 3
            }
            // Taps on the parent outside the content cancel the sheet.
            setOnClickListener { cancel() }
        }

        dialog.setOnCancelListener {
            onCancelListener?.onCancel(this)
        }

        dialog.window?.apply {
            val windowLP = attributes
            windowLP.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowLP.gravity = Gravity.BOTTOM
            windowLP.windowAnimations = R.style.TYCommonActionSheetAnimation
            // The theme color's alpha (0 to 255) is scaled to the 0 to 1 dim range, e.g. 102
            // becomes 0.4.
            windowLP.dimAmount = ColorUtil.alpha(TyTheme.B1().n8) / 255f
            attributes = windowLP
            // The transparent background and zero decor padding let the margins set above define
            // the visible edges.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }

        return dialog
    }

    override fun cancel() {
        dialog?.cancel()
    }

    class Builder(val context: Context) {

        /**
         * 标题
         */
        internal var title: CharSequence? = null
        internal var titleView: View? = null

        /**
         * 选项，静态数据，不能动态更新
         */
        internal var options: List<CharSequence> = emptyList()

        /**
         * 自定义数据，可动态更新
         */
        internal var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

        /**
         * 取消按钮文本
         */
        internal var cancelButtonText: CharSequence? = null

        /**
         * 回调
         */
        internal var onSelectListener: ITYCommonActionSheet.OnSelectListener? = null
        internal var onCancelListener: ITYCommonActionSheet.OnCancelListener? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitleView(view: View?): Builder {
            titleView = view
            return this
        }

        /**
         * The text is resolved at once from the Builder's context.
         */
        fun setTitle(@StringRes titleResId: Int): Builder {
            title = context.getText(titleResId)
            return this
        }

        @JvmOverloads
        fun setOptions(options: List<CharSequence>, onSelectListener: ITYCommonActionSheet.OnSelectListener? = null): Builder {
            this.options = options
            this.onSelectListener = onSelectListener
            return this
        }

        fun setCustomOptionsAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?): Builder {
            customOptionsAdapter = adapter
            return this
        }

        /**
         * Leaves any existing onCancelListener unchanged.
         */
        fun setCancelButton(text: CharSequence?): Builder {
            cancelButtonText = text
            return this
        }

        fun setCancelButton(text: CharSequence?, onCancelListener: ITYCommonActionSheet.OnCancelListener): Builder {
            cancelButtonText = text
            this.onCancelListener = onCancelListener
            return this
        }

        /**
         * Calling it with no argument clears the listener.
         */
        fun setOnCancelListener(onCancelListener: ITYCommonActionSheet.OnCancelListener? = null): Builder {
            this.onCancelListener = onCancelListener
            return this
        }

        fun create(): TYCommonActionSheet {
            return TYCommonActionSheet(this)
        }

        /**
         * Each call creates a new sheet, and no reference is kept to cancel it later.
         */
        fun show() {
            create().show()
        }
    }

}
