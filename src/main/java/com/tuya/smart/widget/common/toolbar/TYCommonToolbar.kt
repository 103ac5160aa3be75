/*
 * A FrameLayout that inflates a toolbar layout with a centred title, an optional divider line
 * under the title, and left and right LinearLayout containers for action buttons. init fills the
 * view references, reads the title and background colour from XML attributes, and applies them.
 * Each add call records the ToolbarBean in a per-side list and then has addActionView inflate an
 * icon or text view into that side's container. The left list is also replayed when a back arrow
 * is pushed to the front. The getters index straight into the containers, so an index follows the
 * order in which views were added.
 */
package com.tuya.smart.widget.common.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible

import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.toolbar.bean.TextType
import com.tuya.smart.widget.common.toolbar.bean.ToolbarActionType
import com.tuya.smart.widget.common.toolbar.bean.ToolbarBean

class TYCommonToolbar : FrameLayout, ITYCommonToolbar {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Kotlin runs the property initializers below before this body, so the bean lists and
        // direction constants already exist when init runs.
        init(context, attrs, defStyleAttr)
    }

    /**
     * Only these two values place a view; addActionView ignores any other direction.
     */
    private val DIRECTION_LEFT = 0
    private val DIRECTION_RIGHT = 1

    /**
     * These views are looked up once in init and are nullable, so every later use is null-safe.
     */
    private var mView: FrameLayout? = null
    private var mToolbar: Toolbar? = null
    private var mLlLeft: LinearLayout? = null
    private var mLlRight: LinearLayout? = null
    private var mTvToolbarTitle: TextView? = null
    private var mVTitleDownLine: View? = null

    private var mCenterTitle: String? = null
    private var mToolbarBgColor = 0
    /**
     * Mirrors the left container in insertion order; addBackAction clears the container and
     * rebuilds it from this list.
     */
    private val leftToolbarBeans = ArrayList<ToolbarBean>()
    private val rightToolbarBeans = ArrayList<ToolbarBean>()

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the layout's children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ty_common_toolbar_view, this)
        mView = findViewById(R.id.main_content)
        mToolbar = findViewById(R.id.toolbar_top_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvToolbarTitle = findViewById(R.id.toolbar_title)
        mVTitleDownLine = findViewById(R.id.v_title_down_line)

        // context is a non-null parameter, so this block always runs.
        context?.let {
            val attributes =
                context.obtainStyledAttributes(
                    attrs,
                    R.styleable.TYCommonToolbar,
                    defStyleAttr,
                    0
                )
            mCenterTitle =
                attributes.getString(R.styleable.TYCommonToolbar_ty_common_toolbar_centerTitle)
            // Resolves the background colour through the theme helper, passing the b2 theme colour
            // from resources along with the attribute.
            mToolbarBgColor = TyThemeViewHelper.getColor(
                attributes, R.styleable.TYCommonToolbar_ty_common_toolbar_background,
                context.resources.getColor(
                    R.color.ty_theme_color_b2
                )
            )
            // Recycled only after both attributes are read, because a TypedArray can't be used
            // after recycle.
            attributes.recycle()
        }
        // A missing or empty attribute leaves the title text from the layout unchanged.
        mCenterTitle?.let {
            if (it.isNotEmpty()) {
                mTvToolbarTitle?.text = mCenterTitle
            }
        }
        // The colour goes on the main_content container, not on the Toolbar view itself.
        setToolbarBackgroundColor(mToolbarBgColor)
    }

    /**
     * @method description 自定义工具栏背景颜色
     */
    override fun setToolbarBackgroundColor(color: Int): TYCommonToolbar {
        mView?.setBackgroundColor(color)
        return this
    }

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    /**
     * @method description 隐藏工具栏下面的线条
     */
    override fun hideTitleBarLine(): TYCommonToolbar {
        // Setting isVisible to false makes the line GONE, so it also stops taking up layout space.
        mVTitleDownLine?.let {
            it.isVisible = false
        }
        return this
    }

    /**
     * @method description 定义页面中间标题文字，设置工具栏标题
     */
    override fun setTitle(title: String): TYCommonToolbar {
        mTvToolbarTitle?.text = title
        return this
    }

    /**
     * @method description 定义页面中间标题文字，设置工具栏标题
     */
    override fun setTitle(title: Int): TYCommonToolbar {
        mTvToolbarTitle?.setText(title)
        return this
    }

    /**
     * @method description 添加返回箭头标识到左侧首位
     */
    override fun addBackAction(listener: OnClickListener): TYCommonToolbar {
        val action = ToolbarBean(
            ToolbarActionType.Icon,
            R.drawable.ty_common_ic_navbar_arrow_left_ic3_n1,
            listener
        )
        // The arrow is inserted at index 0 and every left view is rebuilt from the list, so the
        // arrow comes first. For example, [A] becomes [Back, A]. Calling this twice adds two
        // arrows.
        leftToolbarBeans.add(0, action)
        mLlLeft?.removeAllViews()
        for (bean in leftToolbarBeans) {
            addActionView(DIRECTION_LEFT, bean)
        }
        return this
    }

    /**
     * @method description 清空掉左边工具栏 Action
     */
    override fun removeAllLeftActions(): TYCommonToolbar {
        // The list is cleared too, so a later addBackAction rebuild can't bring back the removed
        // actions.
        leftToolbarBeans.clear()
        mLlLeft?.removeAllViews()
        return this
    }

    /**
     * @method description 添加左侧 Action
     */
    override fun addLeftAction(action: ToolbarBean): TYCommonToolbar {
        // Appends to the end without a rebuild, so the view order keeps matching the list order.
        leftToolbarBeans.add(action)
        addActionView(DIRECTION_LEFT, action)
        return this
    }

    /**
     * @method description 清空掉右边工具栏 Action
     */
    override fun removeAllRightActions(): TYCommonToolbar {
        rightToolbarBeans.clear()
        mLlRight?.removeAllViews()
        return this
    }

    /**
     * @method description 添加右侧 Action
     */
    override fun addRightAction(action: ToolbarBean): TYCommonToolbar {
        rightToolbarBeans.add(action)
        addActionView(DIRECTION_RIGHT, action)
        return this
    }

    /**
     * @method description 获取左侧某个 Action 的View
     */
    override fun getLeftAction(index: Int): View? {
        // Only the upper bound is checked. For example, with 2 children, index 2 returns null.
        if (mLlLeft != null && mLlLeft!!.childCount > index) {
            return mLlLeft!!.getChildAt(index)
        }
        return null
    }

    /**
     * @method description 获取右侧某个 Action 的 View
     */
    override fun getRightAction(index: Int): View? {
        if (mLlRight != null && mLlRight!!.childCount > index) {
            return mLlRight!!.getChildAt(index)
        }
        return null
    }

    /**
     *@method description 添加工具栏功能按钮，按方向和类型决定位置与样式
     */
    @SuppressLint("InflateParams")
    fun addActionView(direction: Int, action: ToolbarBean) {
        // Public helper that adds a view only. It does not record the bean, so views added here
        // directly are lost the next time addBackAction rebuilds the left side. Action types other
        // than Icon and Text add nothing.
        if (action.actionType == ToolbarActionType.Icon) {
            if (direction == DIRECTION_LEFT) {
                // Inflating against the container with attachToRoot false applies the layout's
                // params without attaching the view, which addView then does.
                val toolbarIcon =
                    LayoutInflater.from(getContext()).inflate(
                        R.layout.ty_common_toolbar_icon,
                        mLlLeft,
                        false
                    ) as TYImageView
                // If resId is null, the icon view is still added, just with no image.
                action.resId?.let {
                    toolbarIcon.setImageResource(it)
                }
                toolbarIcon.setOnClickListener(action.clickListener)
                mLlLeft?.addView(toolbarIcon)
            } else if (direction == DIRECTION_RIGHT) {
                val toolbarIcon =
                    LayoutInflater.from(getContext()).inflate(
                        R.layout.ty_common_toolbar_icon,
                        mLlRight,
                        false
                    ) as TYImageView
                action.resId?.let {
                    toolbarIcon.setImageResource(it)
                }
                toolbarIcon.setOnClickListener(action.clickListener)
                // Right icons get new wrap-content params with a p3 left margin to space them from
                // the item before. Left icons keep the params they were inflated with.
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin =
                    context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p3)
                toolbarIcon.layoutParams = lp
                mLlRight?.addView(toolbarIcon)
            }
        } else if (action.actionType == ToolbarActionType.Text) {
            // Inflating with a null root drops the layout's own layout_ attributes, so the
            // container's default params apply.
            val toolbarText =
                LayoutInflater.from(getContext())
                    .inflate(R.layout.ty_common_toolbar_text, null) as TYTextView
            // Normal uses the b2_n5 colour at regular weight, and Bold uses the m1 colour in bold.
            // Any other textType keeps the styling from the layout.
            if (action.textType == TextType.Normal) {
                toolbarText.setTextColor(context.resources.getColor(R.color.ty_theme_color_b2_n5))
                toolbarText.typeface = Typeface.DEFAULT
            } else if (action.textType == TextType.Bold) {
                toolbarText.setTextColor(context.resources.getColor(R.color.ty_theme_color_m1))
                toolbarText.typeface = Typeface.DEFAULT_BOLD
            }
            // Non-empty text takes priority. Otherwise resId is read as a string resource here,
            // while icons read it as a drawable.
            if (action.text?.isNotEmpty() == true) {
                toolbarText.text = action.text
            } else {
                action.resId?.let {
                    toolbarText.setText(it)
                }
            }
            toolbarText.setOnClickListener(action.clickListener)
            if (direction == DIRECTION_LEFT) {
                // setPadding replaces all four paddings. Left text gets only p1 end padding, and
                // right text gets only p3 start padding.
                toolbarText.setPadding(
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p1),
                    0
                )
                mLlLeft?.addView(toolbarText)
            } else if (direction == DIRECTION_RIGHT) {
                toolbarText.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p3),
                    0,
                    0,
                    0
                )
                mLlRight?.addView(toolbarText)
            }
        }
    }
}
