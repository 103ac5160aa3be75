/*
 * A settings-style row view that inflates a fixed layout of optional parts (a leading function
 * button, an icon, a title and caption, a trailing info slot and an arrow) and exposes each part
 * through the ITYCommonCell properties and setters. Child views are looked up once in
 * initChildViews. Each setter then writes through to its child with a safe call, so a value set
 * while a child is still null is only kept in the backing field. The trailing slot shows at most
 * one of five variants at a time, chosen by infoType. XML attributes are applied in initAttrs only
 * when an AttributeSet is given, and corner rounding and background color go to
 * TYCommonRoundCornerDelegate.
 */
package com.tuya.smart.widget.common.cell

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getColorStateListOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.get
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uicommoncomponents.TYCommonRoundCornerDelegate
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYSimpleDraweeView
import com.tuya.smart.widget.TYSwitch
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.button.TYCommonButton
import com.tuya.smart.widget.common.cell.api.ITYCommonCell

/**
 * Tuya Cell 组件
 *
 * ```
 *      +----------+-------------------------------+-------------+---------------------+-------+--------+
 *      | 主功能按钮 | Icon | Title[margin] Caption | Info Text   | Info Function Button  | Arrow  |
 *      | 或开关     |      |                       | 信息        | 信息操作按钮           | 箭头   |
 *      +----------+------+-----------------------+-------------+-----------------------+--------+
 * ```
 */
class TYCommonCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ITYCommonCell {
    /**
     * Created on first access. init reaches it before inflation by setting the default background
     * color, so the delegate exists before any child view does.
     */
    private val roundCornerDelegate by lazy {
        TYCommonRoundCornerDelegate(this)
    }

    /**
     * Pixel size of the theme dimension, read once on first use. It serves as the initial icon
     * size and as the read default for the icon size attributes.
     */
    private val defaultIconSize by lazy {
        resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_i5)
    }

    // 主功能按钮（图片或自定义 View）
    private var mainFunctionButton: CellFunctionButtonWrapper? = null

    // 左侧 Icon
    private var iconView: TYSimpleDraweeView? = null

    // 主标题
    private var titleView: TYTextView? = null

    // 副标题
    private var captionView: TYTextView? = null

    // 信息（TextView 文本内容）
    private var infoTextView: TYTextView? = null

    // 右侧信息区域（信息开关按钮）
    private var infoSwitchButton: TYSwitch? = null

    // 右侧信息区域（信息通用按钮）
    private var infoCommonButton: TYCommonButton? = null

    // 右侧信息区域（信息功能按钮，图标按钮或自定义 View）
    private var infoFunctionButton: CellFunctionButtonWrapper? = null

    // 信息区域（自定义）
    private var infoCustomViewWrapper: FrameLayout? = null

    // 右侧箭头
    private var arrowView: TYImageView? = null
    /**
     * Tint remembered by the resource-id arrow setters. While it is null, setArrowImage(iconResId)
     * loads the image without a tint. Once set, every later setArrowImage(iconResId) call reuses
     * it until the two-argument overload replaces it.
     */
    private var arrowTintColor: Int? = null

    override var title: CharSequence? = null
        set(value) {
            field = value
            titleView?.text = value
            // A null or empty title hides the title view and drops the caption's top margin to 0,
            // so a caption-only cell has no gap above it. A non-empty title restores the 1dp gap.
            // The params are reassigned because changing the object alone does not request a new
            // layout.
            if (value.isNullOrEmpty()) {
                titleView?.visibility = View.GONE

                captionView?.let {
                    (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.topMargin = 0
                        it.layoutParams = this
                    }
                }
            } else {
                titleView?.visibility = View.VISIBLE

                captionView?.let {
                    (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.topMargin = resources.getDimensionPixelSize(R.dimen.dp_1)
                        it.layoutParams = this
                    }
                }
            }
        }

    override var caption: CharSequence? = null
        set(value) {
            field = value
            captionView?.text = value

            // Null and empty are treated alike: either one collapses the caption with GONE, so it
            // takes no space.
            if (value.isNullOrEmpty()) {
                captionView?.visibility = View.GONE
            } else {
                captionView?.visibility = View.VISIBLE
            }
        }

    /**
     * 信息内容
     */
    override var infoText: CharSequence? = null
        set(value) {
            // Only the text changes here. Whether the text view is visible is decided by infoType,
            // not by this value.
            field = value
            infoTextView?.text = value
        }

    /**
     * 是否展示箭头（右侧）。
     */
    override var showArrow = false
        set(value) {
            field = value
            if (field) {
                arrowView?.visibility = View.VISIBLE
            } else {
                arrowView?.visibility = View.GONE
            }
        }

    /**
     * 信息内容类型：1 开关，2 通用按钮，3 功能按钮，4 自定义 View，其它为文本
     */
    override var infoType: Int = ITYCommonCell.INFO_TYPE_TEXT
        set(value) {
            field = value

            // Every variant is hidden first, so at most one is visible afterwards. Any value not
            // matched below, including unknown numbers, falls back to the text view.
            infoTextView?.visibility = View.GONE
            infoSwitchButton?.visibility = View.GONE
            infoCommonButton?.visibility = View.GONE
            infoFunctionButton?.visibility = View.GONE
            infoCustomViewWrapper?.visibility = View.GONE

            when (value) {
                ITYCommonCell.INFO_TYPE_SWITCH_BUTTON -> {
                    infoSwitchButton?.visibility = View.VISIBLE
                }
                ITYCommonCell.INFO_TYPE_COMMON_BUTTON -> {
                    infoCommonButton?.visibility = View.VISIBLE
                }
                ITYCommonCell.INFO_TYPE_FUNCTION_BUTTON -> {
                    infoFunctionButton?.visibility = View.VISIBLE
                }
                ITYCommonCell.INFO_TYPE_CUSTOM_VIEW -> {
                    infoCustomViewWrapper?.visibility = View.VISIBLE
                }
                else -> {
                    infoTextView?.visibility = View.VISIBLE
                }
            }
        }

    override var showMainFunctionButton = false
        set(value) {
            field = value
            if (field) {
                mainFunctionButton?.visibility = View.VISIBLE
            } else {
                mainFunctionButton?.visibility = View.GONE
            }
        }

    override var onMainFunctionButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            mainFunctionButton?.setOnClickListener(value)
        }

    override var showIcon = false
        set(value) {
            field = value
            if (field) {
                iconView?.visibility = View.VISIBLE
            } else {
                iconView?.visibility = View.GONE
            }
        }

    override var iconWidth: Int = 0
        set(value) {
            field = value
            // Reassigning layoutParams after changing the width makes the view request a new
            // layout. While iconView is still null, as during init, only the field is updated.
            iconView?.apply {
                this.layoutParams = this.layoutParams.apply {
                    this.width = value
                }
            }
        }

    override var iconHeight: Int = 0
        set(value) {
            field = value
            iconView?.apply {
                this.layoutParams = this.layoutParams.apply {
                    this.height = value
                }
            }
        }

    /**
     * This property has no backing field. It reads the switch's live state, so it reflects user
     * toggles, and it reports false when the switch is absent. Writing goes straight to the
     * switch.
     */
    override var infoSwitchChecked: Boolean
        get() = infoSwitchButton?.isChecked ?: false
        set(value) {
            infoSwitchButton?.isChecked = value
        }

    override var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            infoSwitchButton?.setOnCheckedChangeListener(value)
        }

    override var infoCommonButtonText: CharSequence? = null
        set(value) {
            field = value
            infoCommonButton?.text = value
        }

    override var onInfoCommonButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            infoCommonButton?.setOnClickListener(value)
        }

    override var onInfoFunctionButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            infoFunctionButton?.setOnClickListener(value)
        }

    /**
     * Direct access to inner views for styling that the setters do not cover. Each is null only if
     * the layout lacks the matching id.
     */
    fun getIconView() = iconView

    fun getTitleView() = titleView

    fun getCaptionView() = captionView

    fun getInfoTextView() = infoTextView

    override fun setMainFunctionButtonImage(uri: String?) {
        mainFunctionButton?.setImageURI(uri)
    }

    override fun setMainFunctionButtonImage(iconResId: Int) {
        mainFunctionButton?.setImageResource(iconResId)
    }

    override fun setMainFunctionButtonImage(drawable: Drawable?) {
        mainFunctionButton?.setImageDrawable(drawable)
    }

    /**
     * The single-argument form passes null layout params and leaves their choice to the wrapper.
     */
    override fun setMainFunctionButton(view: View?) {
        setMainFunctionButton(view, null)
    }

    override fun setMainFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?) {
        mainFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    override fun getMainFunctionButtonImageDrawable(): Drawable? {
        return mainFunctionButton?.getImageDrawable()
    }

    override fun getMainFunctionButtonView(): View? {
        return mainFunctionButton?.customButtonView
    }

    override fun setIcon(uri: String?) {
        iconView?.setImageURI(uri)
    }

    override fun setIcon(iconResId: Int) {
        iconView?.setActualImageResource(iconResId)
    }

    override fun setIcon(drawable: Drawable?) {
        iconView?.setActualImageResource(drawable)
    }

    override fun getIconDrawable(): Drawable? {
        return iconView?.drawable
    }

    /**
     * Sets both dimensions with one layoutParams assignment. The iconWidth and iconHeight
     * properties keep their previous values.
     */
    override fun setIconSize(width: Int, height: Int) {
        iconView?.apply {
            this.layoutParams = this.layoutParams.apply {
                this.width = width
                this.height = height
            }
        }
    }

    /**
     * This overload uses TextView's default unit, scaled pixels, whereas initAttrs uses the unit
     * form with raw pixels.
     */
    override fun setInfoTextSize(size: Float) {
        infoTextView?.textSize = size
    }

    override fun setInfoTextSize(unit: Int, size: Float) {
        infoTextView?.setTextSize(unit, size)
    }

    override fun setInfoTextColor(color: Int) {
        infoTextView?.setTextColor(color)
    }

    /**
     * A null list is ignored, so the current text color stays.
     */
    override fun setInfoTextColor(colors: ColorStateList?) {
        if (colors == null) return
        infoTextView?.setTextColor(colors)
    }

    override fun setInfoFunctionButtonImage(uri: String?) {
        infoFunctionButton?.setImageURI(uri)
    }

    override fun setInfoFunctionButtonImage(iconResId: Int) {
        infoFunctionButton?.setImageResource(iconResId)
    }

    override fun setInfoFunctionButtonImage(drawable: Drawable?) {
        infoFunctionButton?.setImageDrawable(drawable)
    }

    override fun setInfoFunctionButton(view: View?) {
        setInfoFunctionButton(view, null)
    }

    override fun setInfoFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?) {
        infoFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    override fun getInfoFunctionButtonImageDrawable(): Drawable? {
        return infoFunctionButton?.getImageDrawable()
    }

    override fun getInfoFunctionButtonView(): View? {
        return infoFunctionButton?.customButtonView
    }

    /**
     * Any earlier custom view is removed first, so the wrapper holds a single child and
     * getInfoCustomView can return child 0.
     */
    override fun setInfoCustomView(view: View?) {
        infoCustomViewWrapper?.removeAllViews()
        infoCustomViewWrapper?.addView(view)
    }

    override fun setInfoCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?) {
        infoCustomViewWrapper?.removeAllViews()
        infoCustomViewWrapper?.addView(view, layoutParams)
    }

    override fun getInfoCustomView(): View? {
        // Returns null when the wrapper exists but has no children, otherwise child 0. When the
        // wrapper itself is missing, the safe call also yields null.
        return if (infoCustomViewWrapper != null && infoCustomViewWrapper?.childCount == 0)
            null else infoCustomViewWrapper?.get(0)
    }

    override fun setArrowImage(iconResId: Int) {
        // Uses the remembered tint when one is stored; otherwise the untinted overload is called.
        arrowTintColor?.let {
            arrowView?.setImageResource(iconResId, it)
        } ?: run {
            arrowView?.setImageResource(iconResId)
        }
    }

    override fun setArrowImage(iconResId: Int, tintColor: Int?) {
        // The tint is stored before delegating, so later setArrowImage(iconResId) calls reuse it.
        // Passing null clears it.
        this.arrowTintColor = tintColor
        setArrowImage(iconResId)
    }

    /**
     * The drawable overloads bypass arrowTintColor entirely, neither reading nor changing it.
     */
    override fun setArrowImage(drawable: Drawable?) {
        arrowView?.setImageDrawable(drawable)
    }

    override fun setArrowImage(drawable: Drawable?, tintColor: Int) {
        arrowView?.setImageDrawable(drawable, tintColor)
    }

    override fun getArrowImageDrawable(): Drawable? {
        return arrowView?.drawable
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * The color is handed to the corner delegate rather than set through the View's own background
     * setter.
     */
    override fun setCellBackgroundColor(color: Int) {
        roundCornerDelegate.backgroundColor = color
    }

    override fun setCellBackgroundColor(colors: ColorStateList) {
        roundCornerDelegate.backgroundColors = colors
    }

    init {
        // These run before inflate, so iconView is still null and the assignments only record the
        // default size in the fields. The icon keeps the size from the layout until initAttrs or a
        // later setter changes it. Property initializers above assign backing fields without
        // running setters, so defaults such as showArrow = false do not change child visibility
        // either.
        iconWidth = defaultIconSize
        iconHeight = defaultIconSize

        roundCornerDelegate.backgroundColor = ContextCompat.getColor(context, R.color.ty_theme_color_b6)

        // The layout is inflated with this FrameLayout as its parent, so its views are attached
        // here. initChildViews must run after this step, or every lookup returns null.
        inflate(context, R.layout.ty_common_cell_layout, this)

        initChildViews()

        // Without attributes, initAttrs is skipped: no arrow image is set, and every part's
        // visibility comes only from the layout.
        if (attrs != null) {

            initAttrs(attrs)
        }
    }

    private fun initChildViews() {
        mainFunctionButton = findViewById(R.id.mainFunctionButton)

        iconView = findViewById(R.id.iconView)

        titleView = findViewById(R.id.titleView)
        captionView = findViewById(R.id.captionView)

        infoTextView = findViewById(R.id.infoTextView)
        infoSwitchButton = findViewById(R.id.infoSwitchButton)
        infoCommonButton = findViewById(R.id.infoCommonButton)
        infoFunctionButton = findViewById(R.id.infoFunctionButton)
        infoCustomViewWrapper = findViewById(R.id.infoCustomViewWrapper)

        arrowView = findViewById(R.id.arrowView)
    }

    private fun initAttrs(attrs: AttributeSet) {
        // This TypedArray must be recycled once reading is done, which happens at the end of the
        // method.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TYCommonCell)

        // The show flags default to false, so when attributes are given but a flag is absent, that
        // part is hidden.
        showMainFunctionButton =
            a.getBoolean(R.styleable.TYCommonCell_ty_common_cell_show_main_func_button, false)

        // A src drawable wins over a uri when both are given. runCatching drops any failure to
        // resolve the drawable and leaves the button image unchanged.
        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_main_func_button_src)) {
            kotlin.runCatching {
                setMainFunctionButtonImage(a.getDrawable(R.styleable.TYCommonCell_ty_common_cell_main_func_button_src))
            }
        } else if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_main_func_button_uri)) {
            setMainFunctionButtonImage(a.getString(R.styleable.TYCommonCell_ty_common_cell_main_func_button_uri))
        }

        showIcon = a.getBoolean(R.styleable.TYCommonCell_ty_common_cell_show_icon, false)

        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_icon_src)) {
            kotlin.runCatching {
                setIcon(a.getDrawable(R.styleable.TYCommonCell_ty_common_cell_icon_src))
            }
        } else if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_icon_uri)) {
            setIcon(a.getString(R.styleable.TYCommonCell_ty_common_cell_icon_uri))
        }

        // Each dimension is applied only when its attribute is present. Both present goes through
        // setIconSize; one alone updates just that side. For example, icon_width=32dp at density 2
        // gives a width of 64px and leaves the height untouched. With neither present, the layout
        // size stays.
        val hasIconWidth = a.hasValue(R.styleable.TYCommonCell_ty_common_cell_icon_width)
        val hasIconHeight = a.hasValue(R.styleable.TYCommonCell_ty_common_cell_icon_height)

        val iconW = a.getDimensionPixelSize(R.styleable.TYCommonCell_ty_common_cell_icon_width, defaultIconSize)
        val iconH = a.getDimensionPixelSize(R.styleable.TYCommonCell_ty_common_cell_icon_height, defaultIconSize)

        if (hasIconWidth && hasIconHeight) {
            setIconSize(iconW, iconH)
        } else if (hasIconWidth) {
            iconWidth = iconW
        } else if (hasIconHeight) {
            iconHeight = iconH
        }

        // getString returns null for an absent attribute, and the title and caption setters then
        // hide their views.
        title = a.getString(R.styleable.TYCommonCell_ty_common_cell_title)

        caption = a.getString(R.styleable.TYCommonCell_ty_common_cell_caption)

        infoText = a.getString(R.styleable.TYCommonCell_ty_common_cell_info_text)

        // getColorStateListOrThrow also accepts a plain color by wrapping it in a single-state
        // list. Any failure is swallowed and the color stays as it was.
        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_info_text_color)) {
            kotlin.runCatching {
                setInfoTextColor(a.getColorStateListOrThrow(R.styleable.TYCommonCell_ty_common_cell_info_text_color))
            }
        }

        // getDimensionOrThrow returns pixels already converted from the declared unit. That is why
        // COMPLEX_UNIT_PX is passed instead of relying on the default sp.
        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_info_text_size)) {
            kotlin.runCatching {
                setInfoTextSize(
                    TypedValue.COMPLEX_UNIT_PX, a.getDimensionOrThrow(R.styleable.TYCommonCell_ty_common_cell_info_text_size)
                )
            }
        }

        // Assigned through the setter, so the matching info variant becomes the only visible one.
        // An absent attribute reads as 0.
        a.getInt(R.styleable.TYCommonCell_ty_common_cell_info_type, 0).apply {
            infoType = this
        }

        // This runs before any caller can attach a checked-change listener, so the initial state
        // fires no user callback.
        a.getBoolean(R.styleable.TYCommonCell_ty_common_cell_info_switch_checked, false).apply {
            infoSwitchChecked = this
        }

        infoCommonButtonText = a.getString(R.styleable.TYCommonCell_ty_common_cell_info_common_button_text)

        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_info_func_button_src)) {
            kotlin.runCatching {
                setInfoFunctionButtonImage(a.getDrawable(R.styleable.TYCommonCell_ty_common_cell_info_func_button_src))
            }
        } else if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_info_func_button_uri)) {
            setInfoFunctionButtonImage(a.getString(R.styleable.TYCommonCell_ty_common_cell_info_func_button_uri))
        }

        showArrow = a.getBoolean(R.styleable.TYCommonCell_ty_common_cell_show_arrow, false)

        // Read before the arrow image so that a custom arrow_src is loaded with this tint. An
        // absent or unusable value makes getColorOrThrow throw, and the tint ends up null.
        arrowTintColor = kotlin.runCatching {
            a.getColorOrThrow(R.styleable.TYCommonCell_ty_common_cell_arrow_tint_color)
        }.getOrNull()

        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_arrow_src)) {
            kotlin.runCatching {
                val arrowDrawableResId = a.getResourceIdOrThrow(R.styleable.TYCommonCell_ty_common_cell_arrow_src)
                setArrowImage(arrowDrawableResId)
            }
        } else {
            // The default arrow uses the two-argument overload, which overwrites arrowTintColor
            // with the theme color. An arrow tint attribute therefore only takes effect together
            // with arrow_src.
            setArrowImage(
                R.drawable.ty_common_cell_ic_arrow_24dp,
                ContextCompat.getColor(context, R.color.ty_theme_color_b6_n6)
            )
        }

        if (a.hasValue(R.styleable.TYCommonCell_ty_common_cell_background_color)) {
            kotlin.runCatching {
                val backgroundColorStateList =
                    a.getColorStateListOrThrow(R.styleable.TYCommonCell_ty_common_cell_background_color)
                setCellBackgroundColor(backgroundColorStateList)
            }
        }

        // Released before the corner delegate runs. The delegate receives the raw AttributeSet
        // rather than this array.
        a.recycle()

        roundCornerDelegate.parseAttrs(attrs)
    }
}
