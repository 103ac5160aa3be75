/*
 * Builds a popover view that inflates a layout with an arrow image and a RecyclerView list, then
 * puts a shadowed background on the whole view. The constructor reads XML attributes for the
 * option icon, its tint, icon visibility, arrow direction and arrow margins, then calls initUI.
 * initUI places the arrow and creates a TYCommonPopoverAdapter. The setters store their values
 * here and forward them to the adapter, which shares the optionList instance with this view.
 * Because of that, an icon change can rewrite each option's icon in place and refresh the list.
 * Plain strings are wrapped into options that carry the current tinted icon.
 */
package com.tuya.smart.widget.common.popover

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uispecs.component.ShadowDrawable
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.common.popover.option.TYCommonPopoverOption
import com.tuya.smart.widget.common.popover.option.icon.TYCommonPopoverSimpleOptionIcon
import com.tuya.smart.uispecs.component.util.DrawableUtils

class TYCommonListPopover : RelativeLayout, ITYCommonListPopover {
    private var mRcv: RecyclerView? = null

    /**
     * 是否显示选项icon
     */
    private var isShowCpIcon = true

    /**
     * 箭头指向
     */
    @ArrowDirection
    private var mCpArrowDirection = ARROW_DIRECTION_LEFT
    private var mIvArrow: TYImageView? = null
    private var mCommonPopoverListener: ITYCommonPopoverItemListener? = null
    private var adapter: TYCommonPopoverAdapter? = null
    private var rootLayout: View? = null
    private var iconDrawable: Drawable? = null
    private var iconTintDrawable: Drawable? = null
    /**
     * Stays transparent black only when the constructor gets a null context, since the attribute
     * read then never runs.
     */
    private var iconTintColor = 0x00000000
    private var arrowLeftMargin = 0
    private var arrowRightMargin = 0
    private val optionList: MutableList<TYCommonPopoverOption> = ArrayList()

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs after the RelativeLayout super constructor, so inflation and attribute reads happen
        // on a fully built view.
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this as root attaches the layout's children directly to this view, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.ty_common_list_popover_layout, this)
        rootLayout = findViewById(R.id.rootLayout)
        mIvArrow = findViewById(R.id.iv_arrow)
        mRcv = findViewById(R.id.rcv)
        // With a null context the whole block is skipped: no icon is loaded, margins stay 0 and
        // iconTintDrawable stays null.
        context?.obtainStyledAttributes(
            attrs,
            R.styleable.TYCommonListPopover,
            defStyleAttr,
            0
        )?.run {
            iconDrawable =
                TyThemeViewHelper.getDrawable(this, R.styleable.TYCommonListPopover_ty_common_clp_icon)
            iconTintColor = getColor(
                R.styleable.TYCommonListPopover_ty_common_clp_icon_tint,
                ContextCompat.getColor(context, R.color.ty_theme_color_b2_n1)
            )
            isShowCpIcon = getBoolean(R.styleable.TYCommonListPopover_ty_common_clp_showIcon, true)
            mCpArrowDirection =
                getInt(R.styleable.TYCommonListPopover_ty_common_clp_arrowDirection, ARROW_DIRECTION_LEFT)
            // 箭头默认边距
            val arrowDefaultMargin =
                context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p3)
            arrowLeftMargin =
                getDimensionPixelSize(
                    R.styleable.TYCommonListPopover_ty_common_clp_arrowLeftMargin,
                    arrowDefaultMargin
                )
            arrowRightMargin =
                getDimensionPixelSize(
                    R.styleable.TYCommonListPopover_ty_common_clp_arrowRightMargin,
                    arrowDefaultMargin
                )
            // The fallback drawable is loaded after recycle because it needs only the context, not
            // the typed array.
            recycle()
            if (iconDrawable == null) {
                iconDrawable = ContextCompat.getDrawable(context, R.drawable.ty_common_ic_popover_room_ic3_n1)
            }
            // Must run after the fallback so the default icon is tinted as well.
            updateIconTintDrawable()
        }
        initUI()
    }

    private fun updateIconTintDrawable() {
        iconTintDrawable = iconDrawable?.let {
            DrawableUtils.tintDrawable(it, iconTintColor)
        }
    }

    private fun initUI() {
        // 初始化箭头
        setArrowDirection(mCpArrowDirection)
        // 初始化列表
        mRcv?.layoutManager = LinearLayoutManager(context)
        // The adapter is created here, so it exists before any setter can be called. The listener
        // is still null at this point, and a later setItemClickListener forwards it.
        mRcv?.addItemDecoration(OptionDivider(context))
        adapter = TYCommonPopoverAdapter().apply {
            mRcv?.adapter = this
            setIconVisible(isShowCpIcon)
            setItemClickListener(mCommonPopoverListener)
        }
        // 给控件设置带阴影的背景
        ShadowDrawable.setShadowDrawable(this, ContextCompat.getColor(context, R.color.ty_theme_color_b4),
            context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_c3_2),
            ContextCompat.getColor(context, R.color.ty_theme_color_b4_n7), context.resources.getDimensionPixelSize(R.dimen.dp_12), 0,
            context.resources.getDimensionPixelSize(R.dimen.dp_6))
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ARROW_DIRECTION_LEFT,
        ARROW_DIRECTION_CENTER,
        ARROW_DIRECTION_RIGHT
    )
    annotation class ArrowDirection

    override fun setOptions(options: Array<String>) {
        // Each string becomes an option holding the tinted drawable current at call time. A later
        // setIcon replaces these icons through updateIconTintDrawableAndNotifyOptionsChange.
        setOptions(options.map { TYCommonPopoverOption(TYCommonPopoverSimpleOptionIcon(iconTintDrawable), it) })
    }

    override fun setOptions(options: Array<TYCommonPopoverOption>) {
        setOptions(options.toList())
    }

    override fun setOptions(options: List<TYCommonPopoverOption>) {
        // Copies into optionList and passes that shared list to the adapter, so later edits to the
        // caller's list do not affect the popover.
        optionList.clear()
        optionList.addAll(options)
        adapter?.setOptions(optionList)
    }

    override fun setItemClickListener(listener: ITYCommonPopoverItemListener?) {
        mCommonPopoverListener = listener
        adapter?.setItemClickListener(listener)
    }

    override fun setIcon(icon: Drawable?) {
        iconDrawable = icon
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    override fun setIcon(icon: Drawable?, tint: Int) {
        iconDrawable = icon
        iconTintColor = tint
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    private fun updateIconTintDrawableAndNotifyOptionsChange() {
        updateIconTintDrawable()
        // With no options there is nothing to re-icon, but the new tinted drawable is still kept
        // for later setOptions(Array<String>) calls.
        if(optionList.isEmpty()) {
            return
        }
        // This replaces every option's icon, including options that came in with their own icon.
        optionList.forEach {
            it.icon = TYCommonPopoverSimpleOptionIcon(iconTintDrawable)
        }
        adapter?.setOptions(optionList)
    }

    override fun setIconVisible(isShow: Boolean) {
        isShowCpIcon = isShow
        adapter?.setIconVisible(isShow)
    }

    override fun setArrowDirection(direction: Int) {
        mCpArrowDirection = direction
        // 设置箭头位置
        val arrowLayoutParams = RelativeLayout.LayoutParams(mIvArrow?.layoutParams)
        arrowLayoutParams.run {
            removeRule(ALIGN_START)
            removeRule(ALIGN_END)
            when (mCpArrowDirection) {
                ARROW_DIRECTION_LEFT -> {
                    addRule(ALIGN_START, R.id.rcv)
                }
                ARROW_DIRECTION_CENTER -> {
                    // Aligning both edges to the list makes the arrow's bounds as wide as the
                    // list.
                    addRule(ALIGN_START, R.id.rcv)
                    addRule(ALIGN_END, R.id.rcv)
                }
                ARROW_DIRECTION_RIGHT -> {
                    addRule(ALIGN_END, R.id.rcv)
                }
            }
            // The new params object needs the stored margins set again, which is why the margin
            // setters also keep them in fields.
            leftMargin = arrowLeftMargin
            rightMargin = arrowRightMargin
        }
        mIvArrow?.layoutParams = arrowLayoutParams
    }

    override fun setArrowLeftMargin(margin: Int) {
        arrowLeftMargin = margin
        // Changes only the margin and keeps the current alignment rules. The stored value is
        // reused by the next setArrowDirection.
        mIvArrow?.updateLayoutParams<RelativeLayout.LayoutParams> {
            leftMargin = margin
        }
    }

    override fun setArrowRightMargin(margin: Int) {
        arrowRightMargin = margin
        mIvArrow?.updateLayoutParams<RelativeLayout.LayoutParams> {
            rightMargin = margin
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        params?.let {
            // 宽度为WrapContent时，内部布局和列表也按内容自适应宽度
            if (params.width == LayoutParams.WRAP_CONTENT) {
                rootLayout?.updateLayoutParams {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                mRcv?.updateLayoutParams {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // The minimum width is spread onto the list after removing this view's and
                // rootLayout's horizontal padding. For example, 300 minus 10+10 minus 8+8 gives a
                // list minimum of 264.
                val minW = minimumWidth
                if (minW > 0) {
                    mRcv?.minimumWidth = minW - paddingLeft - paddingRight - (rootLayout?.paddingLeft ?: 0) - (rootLayout?.paddingRight ?: 0)
                }
            }
        }

    }

    companion object {
        /**
         * 箭头指向左边
         */
        const val ARROW_DIRECTION_LEFT = 0

        /**
         * 箭头指向居中
         */
        const val ARROW_DIRECTION_CENTER = 1

        /**
         * 箭头指向右边
         */
        const val ARROW_DIRECTION_RIGHT = 2
    }
}
