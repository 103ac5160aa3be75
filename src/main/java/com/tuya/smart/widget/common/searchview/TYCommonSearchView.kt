/*
 * Provides a search bar made of a search icon, a clearable edit text and a cancel text. While the
 * base class constructs the view, onInit reads the styled attributes, falls back to theme colours
 * and dimensions and built-in drawables, applies them, and wires internal listeners. Those
 * internal listeners forward each event to the single caller-supplied listener of the matching
 * kind, then run their own logic. Focus and text changes decide whether cancel is shown. Showing
 * and hiding animate the search area's width and the cancel view's right margin, using widths
 * captured after the first layout pass.
 */
package com.tuya.smart.widget.common.searchview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import com.tuya.smart.widget.common.clearedittext.TYCommonClearEditText

/**
 * 带有搜索功能的输入框控件，默认包含清空搜索内容功能，输入框外搜索回调功能
 * 控件样式：搜索图标(默认) + 输入框(带清空选项，默认) + 取消控件(默认)
 *
 */
class TYCommonSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseTYCommonSearchWidget(context, attrs, defStyleAttr), ITYCommonSearchView {

    /**
     * 整个SearchView的父面板
     */
    private var rlContent: RelativeLayout? = null
    /**
     * 搜索区域父面板
     */
    private var llSearch: LinearLayout? = null
    /**
     * 搜索功能提示图标
     */
    private var imgSearch: TYImageView? = null
    /**
     * 输入控件
     */
    private var cet: TYCommonClearEditText? = null
    /**
     * 取消控件
     */
    private var tvCancel: TYTextView? = null

    /**
     * These hold attribute values read in onInit so that initUI can apply them. Some setters also
     * update them.
     */
    private var svBg: Drawable? = null
    private var mEtBgColor: Int = 0
    private var svHeight: Int = 0
    private var svPaddingTop: Int = 0
    private var svPaddingBottom: Int = 0
    private var mSearchDrawable: Drawable? = null

    /**
     * 搜索回调监听
     */
    private var mSearchListener: SearchClickCallBack? = null
    /**
     * Edit text输入框变化回调
     */
    private var mEditTextWatcher: TextWatcher? = null
    /**
     * Edit text焦点变化回调
     */
    private var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null

    /**
     * Cancel回调
     */
    private var mCancelClickListener: View.OnClickListener? = null

    /**
     * 输入框是否获取焦点
     */
    private var cetHasFocus: Boolean = false
    /**
     * 是否显示取消
     */
    private var isShowCancel: Boolean = false
    /**
     * llSearch初始宽度
     */
    private var llSearchWidth: Int = 0
    /**
     * tvCancel初始宽度
     */
    private var tvCancelWidth: Int = 0

    /**
     * 返回输入框控件
     * @return 返回输入框控件
     */
    override fun getSearchEditText(): TYCommonClearEditText? {
        // Returns null until onCustomLayoutInflated has run.
        return cet
    }

    override fun getCustomLayoutId(): Int = R.layout.ty_common_searchview

    /**
     * The base class calls this right after inflating ty_common_searchview. Each lookup below
     * depends on that layout's ids.
     */
    override fun onCustomLayoutInflated() {
        rlContent = findViewById(R.id.rl_content)
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.ty_img_search)
        cet = findViewById(R.id.ty_common_cet)
        tvCancel = findViewById(R.id.ty_tv_cancel)
    }

    override fun onInit(attrs: AttributeSet?) {
        context?.let {
            // The array is obtained even when attrs is null. Each getter below then falls back to
            // its default.
            val ta = it.obtainStyledAttributes(attrs, R.styleable.TYCommonSearchView)
            svBg = TyThemeViewHelper.getDrawable(ta, R.styleable.TYCommonSearchView_ty_common_sv_background)
            // When not set, the edit background uses ty_theme_color_b1, the height uses dp_36, and
            // both paddings use ty_theme_dimen_p1.
            mEtBgColor = TyThemeViewHelper.getColor(ta, R.styleable.TYCommonSearchView_ty_common_sv_editBackgroundColor,
                    it.resources.getColor(R.color.ty_theme_color_b1))
            svHeight = TyThemeViewHelper.getDimensionPixelSize(ta, R.styleable.TYCommonSearchView_ty_common_sv_height,
                    it.resources.getDimensionPixelSize(R.dimen.dp_36))
            svPaddingTop = TyThemeViewHelper.getDimensionPixelSize(ta, R.styleable.TYCommonSearchView_ty_common_sv_paddingTop,
                    it.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p1))
            svPaddingBottom = TyThemeViewHelper.getDimensionPixelSize(ta, R.styleable.TYCommonSearchView_ty_common_sv_paddingBottom,
                    it.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p1))
            mSearchDrawable = TyThemeViewHelper.getDrawable(ta, R.styleable.TYCommonSearchView_ty_common_sv_searchIcon)
            ta.recycle()

            // When no drawable came from the attributes, the gray background and the default
            // search icon are loaded here. Because of this, initUI rarely passes null to the
            // setters that ignore null.
            if (svBg == null) {
                svBg = it.resources.getDrawable(R.drawable.ty_common_searchview_bg_gray)
            }
            if (mSearchDrawable == null) {
                mSearchDrawable = it.resources.getDrawable(R.drawable.ty_common_ic_search)
            }
        }
        // Styling is applied before the listeners are attached.
        initUI()
        initListener()
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchEditBackgroud(mEtBgColor)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
        setSearchPaddingTop(svPaddingTop)
        setSearchPaddingBottom(svPaddingBottom)
        // Before the first layout pass width is 0, so the widths are read in posted runnables.
        // These values become the reference ends for animateWidth.
        llSearch?.post(object : Runnable {
            override fun run() {
                llSearchWidth = llSearch?.width ?: 0
            }
        })
        tvCancel?.post(object : Runnable {
            override fun run() {
                tvCancelWidth = tvCancel?.width ?: 0
            }

        })
    }

    private fun initListener() {
        // Tapping the icon searches the same way as the keyboard search action in the base class,
        // but it reports through SearchClickCallBack.
        imgSearch?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mSearchListener?.onClickCallBack(getInputText())
            }

        })
        // The caller's focus listener runs first, then cetHasFocus is updated. Cancel stays
        // visible while the field is focused or holds text. For example, losing focus with "abc"
        // typed keeps cancel shown, while losing focus with an empty field hides it.
        cet?.setEditTextFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
                cetHasFocus = hasFocus
                // Show cancel when editbox get focus or content exist
                setShowCancel(cetHasFocus || !cet?.getEditTextContent().isNullOrEmpty())
            }

        })
        // Only one caller watcher is held. This wrapper forwards all three callbacks to it and,
        // after each change, recomputes whether cancel is shown using the last known focus.
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
                setShowCancel(cetHasFocus || !cet?.getEditTextContent().isNullOrEmpty())
            }

        })
        // Cancel
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            // The caller's cancel listener runs before the text and focus are cleared. It
            // therefore still sees the typed text.
            override fun onClick(v: View?) {
                mCancelClickListener?.onClick(v)
                // Clear editbox content
                cet?.setEditTextStr("")
                // Clear editbox focus
                cet?.clearEditTextFocus()
            }
        })
    }


    /**
     * 获取用户输入的文字
     * @return 用户输入的文字
     */
    override fun getInputText(): String {
        // Returns "" when the edit text is missing or its content is null.
        return cet?.getEditTextContent() ?: ""
    }


    /**
     * 设置 搜索区域背景
     * @param bg 背景Drawable
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        // A null drawable is ignored, so the previous background stays.
        bg?.let {
            this.svBg = it
            llSearch?.background = it
        }
    }

    /**
     * Whether any animation happens depends on the guards in animateWidth. A call that arrives
     * mid-animation, or before layout, has no visible effect.
     */
    fun setShowCancel(isShowCancel: Boolean) {
        this.isShowCancel = isShowCancel
        animateWidth(isShowCancel)
    }

    /**
     * 设置 输入框背景色
     * @param bgColor 颜色值
     */
    override fun setSearchEditBackgroud(@ColorInt bgColor: Int) {
        cet?.setEditTextBackgroundColor(bgColor)
    }

    /**
     * 设置 搜索区域高度
     * @param svHeight pixel
     */
    override fun setSearchHeight(svHeight: Int) {
        // Writes the height into the existing layout params. Nothing happens when llSearch has no
        // params yet.
        llSearch?.layoutParams?.height = svHeight
    }

    /**
     * 设置 搜索输入框上面的padding 一般为(svHeight-搜索输入框高度)/2
     * @param paddingTop pixel
     */
    override fun setSearchPaddingTop(paddingTop: Int) {
        // This setter and the one for bottom padding each change only one side and keep the other
        // three current paddings of rlContent.
        rlContent?.setPadding(rlContent?.paddingLeft ?: 0,
                paddingTop,
                rlContent?.paddingRight ?: 0,
                rlContent?.paddingBottom ?: 0)
    }

    /**
     * 设置 搜索输入框下面的padding 一般为(svHeight-搜索输入框高度)/2
     * @param paddingBottom pixel
     */
    override fun setSearchPaddingBottom(paddingBottom: Int) {
        rlContent?.setPadding(rlContent?.paddingLeft ?: 0,
                rlContent?.paddingTop ?: 0,
                rlContent?.paddingRight ?: 0,
                paddingBottom)
    }

    /**
     * 设置搜索监听，主要是要设置输入框外面的图标点击搜索功能事件，此方法无需对键盘搜索事件进行监听实现
     * @param searchListener 监听在此回调
     */
    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        this.mSearchListener = searchListener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // Stores one watcher; a second call replaces the first rather than adding to it.
        this.mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        this.mEditTextFocusChangeListener = listener
    }

    override fun setCancelClickListener(listener: View.OnClickListener) {
        this.mCancelClickListener = listener
    }

    override fun getCommonClearEditText(): TYCommonClearEditText? = cet

    /**
     * 输入框外面的图标
     * @param searchIcon 图标
     */
    override fun setSearchIcon(searchIcon: Drawable?) {
        // A null icon is ignored and the current image stays.
        searchIcon?.let {  imgSearch?.setImageDrawable(it) }
    }

    /**
     * Animates between two resting states: the search area at full width with cancel hidden, and
     * the search area narrowed by the cancel width with cancel shown.
     */
    private fun animateWidth(isShowCancel: Boolean) {
        // If a posted width capture has not run yet, the current widths are read instead.
        if ((llSearchWidth == 0) || (tvCancelWidth == 0)) {
            llSearchWidth = llSearch?.width ?: 0
            tvCancelWidth = tvCancel?.width ?: 0
        }
        // If either width is still 0, nothing has been laid out yet. The state change is then
        // skipped without animating.
        if ((llSearchWidth == 0) || (tvCancelWidth == 0)) {
            return
        }
        val llSearchNow = llSearch
        // Only animate when the search area is still at the opposite end width
        if ((isShowCancel && (llSearchNow?.width ?: 0) == llSearchWidth) ||
                (!isShowCancel && (llSearchNow?.width ?: 0) == (llSearchWidth - tvCancelWidth))) {
            // Example with llSearchWidth 300 and tvCancelWidth 60: showing animates the width
            // 300→240 and the cancel margin -60→0, and hiding reverses both. The guard above
            // starts an animation only when the width sits exactly at the opposite end, so
            // repeated or overlapping calls do nothing.
            val llFrom: Int = llSearchWidth - if (isShowCancel) 0 else tvCancelWidth
            val llTo: Int = llSearchWidth - if (isShowCancel) tvCancelWidth else 0

            val llAnim = ValueAnimator.ofInt(llFrom, llTo)
            // Each frame writes the animated width into llSearch's layout params and requests a
            // layout.
            llAnim.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    val llParam = llSearch?.layoutParams
                    val llValue = animation?.animatedValue as Int
                    llParam?.width = llValue
                    llSearch?.requestLayout()
                }
            })

            val tvFrom = if (isShowCancel) -tvCancelWidth else 0
            val tvTo = if (isShowCancel) 0 else -tvCancelWidth
            val tvAnim = ValueAnimator.ofInt(tvFrom, tvTo)
            tvAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    // Assumes the cancel view's parent is a RelativeLayout. Any other parent would
                    // make this cast throw.
                    val tvParams = tvCancel?.let { it.layoutParams as RelativeLayout.LayoutParams }
                    val tvValue = animation?.animatedValue as Int
                    tvParams?.rightMargin = tvValue
                    tvCancel?.requestLayout()
                }
            })

            // Both animators use the same 200 ms duration and start together, so the width and the
            // margin move in step.
            llAnim.setDuration(200L)
            tvAnim.setDuration(200L)
            llAnim.start()
            tvAnim.start()
        }
    }

}
