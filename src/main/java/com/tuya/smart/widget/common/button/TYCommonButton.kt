/*
 * Themed button on top of TYButton whose look comes from two integers, type and size, read from
 * XML attributes or set later. setButtonStyle turns them into text size and colour, width limits,
 * corner radius, fill or border, and computes a height in buttonHeight. setButtonHeight writes
 * that height into the layout params, which exist only once a parent has attached the view. So the
 * first pass runs from a one-shot pre-draw listener, and later size changes reapply it only when
 * layoutParams is set.
 */
package com.tuya.smart.widget.common.button

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.drawable.builder.ColorStateListBuilder
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.theme.core.extension.asColorWithAlpha
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYButton
import com.tuya.smart.widget.common.button.api.ITYCommonButton

class TYCommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TYButton(context, attrs, defStyleAttr), ITYCommonButton {

    /**
     * Backing field, so initAttrs can assign it during construction without running setButtonStyle
     * before the view is ready.
     */
    private var _buttonType: Int = ITYCommonButton.TYPE_PRIMARY
    override var buttonType: Int
        get() = _buttonType
        set(value) {
            _buttonType = value
            setButtonStyle()
        }
    private var _buttonSize: Int = ITYCommonButton.SIZE_LARGE
    override var buttonSize: Int
        get() = _buttonSize
        set(value) {
            _buttonSize = value
            setButtonStyle()
            // updateLayoutParams needs non-null params, which are absent until the view is added
            // to a parent; in that case the pre-draw pass applies the height later.
            if (layoutParams != null) {
                setButtonHeight()
            }
        }
    /**
     * Pixel height from the last setButtonStyle run; it stays 0 until the first run, and
     * setButtonHeight does nothing while it is 0.
     */
    private var buttonHeight: Int = 0

    /**
     * Kept in a field so the same instance can be removed again in doOnPreDraw.
     */
    private val onPreDrawListener: ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        doOnPreDraw()
    }

    init {
        attrs?.let {
            initAttrs(it)
        }
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setPadding(TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P4)), 0, TYThemeUtil.dp2px(context, TyTheme.getDimen(
            DimenType.P4)), 0
        )
        typeface = Typeface.DEFAULT_BOLD
        isClickable = true
        // Styling and height wait for the first pre-draw, when the parent has supplied layout
        // params.
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    private fun doOnPreDraw(): Boolean {
        // Removing itself first makes this run once; returning true lets that frame draw.
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
        setButtonStyle()
        setButtonHeight()
        return true
    }

    private fun initAttrs(attributeSet: AttributeSet) {
        val a =
            context.obtainStyledAttributes(attributeSet, R.styleable.TYCommonButton)
        // Writes the backing fields directly, since the setters would restyle mid-construction.
        _buttonType = a.getInt(
            R.styleable.TYCommonButton_ty_common_button_type,
            ITYCommonButton.TYPE_PRIMARY
        )
        _buttonSize = a.getInt(
            R.styleable.TYCommonButton_ty_common_button_size,
            ITYCommonButton.SIZE_LARGE
        )
        a.recycle()
    }

    private fun setButtonStyle() {
        val type = _buttonType
        val isSmallSize = _buttonSize == ITYCommonButton.SIZE_SMALL
        val textSize = if (isSmallSize){
            TyTheme.getDimen(DimenType.T4)
        }else{
            TyTheme.getDimen(DimenType.T6)
        }
        // Theme dimensions are treated as dp values here.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

        val textColor = when (type) {
            ITYCommonButton.TYPE_PRIMARY -> {
                ContextCompat.getColor(context, R.color.ty_theme_color_m1_n1)
            }
            ITYCommonButton.TYPE_SECONDARY,
            -> {
                ContextCompat.getColor(context, R.color.ty_theme_color_m1)
            }
            ITYCommonButton.TYPE_PRIMARY_GUIDE -> {
                ContextCompat.getColor(context, R.color.ty_theme_color_m4_n1)
            }
            ITYCommonButton.TYPE_SECONDARY_GUIDE -> {
                ContextCompat.getColor(context, R.color.ty_theme_color_m4)
            }
            else -> {
                ContextCompat.getColor(context, R.color.ty_theme_color_m1_n1)
            }
        }
        // A ColorStateList uses the first matching entry, so pressed comes before disabled and the
        // empty default comes last. Only secondary types get a faded disabled text colour.
        val textColorSet = ColorStateListBuilder()
            .addState(textColor.asColorWithAlpha(0.85f), intArrayOf(android.R.attr.state_pressed))
            .apply {
                if (type == ITYCommonButton.TYPE_SECONDARY || type == ITYCommonButton.TYPE_SECONDARY_GUIDE) {
                    addState(
                        textColor.asColorWithAlpha(0.2f),
                        intArrayOf(-android.R.attr.state_enabled)
                    )
                }
            }
            .addState(textColor, intArrayOf())
            .build()
        setTextColor(textColorSet)

        // Limits in dp: small buttons are at least 99, large at least 199, and both at most 343.
        minWidth = if(isSmallSize){
            TYThemeUtil.dp2px(context, 99f)
        }else{
            TYThemeUtil.dp2px(context, 199f)
        }
        maxWidth =  TYThemeUtil.dp2px(context, 343f)

        val textHeight = if (isSmallSize){
            TyTheme.getDimen("T4.h")
        }else{
            TyTheme.getDimen("T6.h")
        }
        // Height is the text line height plus vertical padding, e.g. a line height of 20 gives 36
        // dp small or 44 dp large.
        buttonHeight = if (isSmallSize){
            TYThemeUtil.dp2px(context, 16 + textHeight)
        }else{
            TYThemeUtil.dp2px(context, 24 + textHeight)
        }
        val cornerRadius = TyTheme.getDimen(context,
            if(isSmallSize){
                R.dimen.ty_theme_dimen_c1_2
            }else{
                R.dimen.ty_theme_dimen_c1_1
            })
        setCornerRadiusInPx(cornerRadius)

        val isSecondary =
            type == ITYCommonButton.TYPE_SECONDARY || type == ITYCommonButton.TYPE_SECONDARY_GUIDE

        val isGuide =
            type == ITYCommonButton.TYPE_PRIMARY_GUIDE || type == ITYCommonButton.TYPE_SECONDARY_GUIDE

        // Guide types use the m4 colour, the others m1, matching the secondary text colours above.
        val backgroundColor = ContextCompat.getColor(
            context,
            if (isGuide) R.color.ty_theme_color_m4 else R.color.ty_theme_color_m1
        )
        val backgroundColorSet = ColorStateListBuilder()
            .addState(
                backgroundColor.asColorWithAlpha(0.85f),
                intArrayOf(android.R.attr.state_pressed)
            )
            .addState(backgroundColor.asColorWithAlpha(0.2f), intArrayOf(-android.R.attr.state_enabled))
            .addState(backgroundColor, intArrayOf())
            .build()
        // Secondary types are outlined with a 1dp border in the state colours over a transparent
        // fill; primary types are filled and get no border.
        if (isSecondary) {
            setBorderWidthInPx(resources.getDimension(R.dimen.dp_1))
            setBorderColor(backgroundColorSet)
            setFillColor(Color.TRANSPARENT)
        } else {
            setBorderWidthInPx(0f)
            setFillColor(backgroundColorSet)
        }
    }

    private fun setButtonHeight() {
        if (buttonHeight > 0) {
            updateLayoutParams<ViewGroup.LayoutParams> {
                height = buttonHeight
            }
        }
    }
}
