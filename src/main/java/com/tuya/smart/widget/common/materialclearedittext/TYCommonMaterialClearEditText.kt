/*
 * Wraps an inflated layout, holding a material edit text and a clear image, inside a
 * RelativeLayout, and keeps the clear image in step with the text and the focus. Construction
 * reads XML attributes, applies them through the public setters and then installs internal click,
 * text and focus listeners. Each listener forwards its event to the single caller-supplied
 * listener or watcher and adjusts clear-button visibility. Every visibility change goes through
 * setTextClearButtonVisibility. A round-corner delegate holds the corner radii and the background
 * colour.
 */
package com.tuya.smart.widget.common.materialclearedittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uicommoncomponents.TYCommonRoundCornerDelegate
import com.tuya.smart.widget.TYEditText
import com.tuya.smart.widget.TYImageView

class TYCommonMaterialClearEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IMaterialClearEditText {
    private val roundCornerDelegate: TYCommonRoundCornerDelegate by lazy { TYCommonRoundCornerDelegate(this) }
    private var mTextClearImg: TYImageView? = null
    internal var mEtText: TYCommonMaterialEditText? = null
    private var mContentView: View? = null
    private var mClearClickListener: OnClickListener? = null
    private var mEditTextWatcher: TextWatcher? = null
    internal var mEditTextFocusChangeListener: OnFocusChangeListener? = null
    // 编辑背景颜色
    private var mEtBgColor = 0
    // 编辑框删除icon颜色
    private var mEtClearImgTintColor = 0
    // 编辑框删除icon图标
    private var mEtClearDrawable: Drawable? = null
    // 编辑框提示信息
    private var mEtHint: String? = null

    //是否展示清除按钮
    private var isShowClearButton   = true

    /**
     * Inflates the layout into this view. Only with a non-null context, it reads attributes with
     * these defaults: background b1, tint b3_n4, clear button shown and single omit off. It parses
     * corners only when attrs exist, falls back to a built-in delete drawable and applies
     * everything through initUI.
     */
    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.ty_common_clearedittext_material_view, this)
        mTextClearImg = findViewById(R.id.img_text_clear)
        mEtText = findViewById(R.id.met_text)
        if (context != null) {
            context.obtainStyledAttributes(attrs, R.styleable.TYCommonMaterialClearEditText, defStyleAttr, 0).apply {
                mEtBgColor = TyThemeViewHelper.getColor(this, R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_background, context.resources.getColor(R.color.ty_theme_color_b1))
                mEtClearImgTintColor = TyThemeViewHelper.getColor(this, R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_deleteIconTintColor, context.resources.getColor(R.color.ty_theme_color_b3_n4))
                mEtClearDrawable = TyThemeViewHelper.getDrawable(this, R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_deleteIcon)
                mEtHint = getString(R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_hint)
                isShowClearButton = getBoolean(R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_showClearButton, true)
                isSingleOmit = getBoolean(R.styleable.TYCommonMaterialClearEditText_ty_common_mcet_isSingleOmit, false)
                recycle()
            }
            attrs?.let {
                roundCornerDelegate.parseAttrs(it, context.resources.getDimension(R.dimen.ty_theme_dimen_c3_2))
            }
            if (null == mEtClearDrawable) {
                mEtClearDrawable = context.resources.getDrawable(R.drawable.ty_common_input_delete_ic3_n4)
            }

            initUI()
        }
    }

    /**
     * 初始化视图，应用从属性中解析出的配置
     */
    private fun initUI() {
        mEtText?.isSingleOmit = isSingleOmit
        // Order matters: the icon is set before the tint because the tint call re-applies the
        // current drawable, and the explicit tint follows the background colour, which would
        // otherwise leave the n4 blend as the tint.
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        setTextClearButtonVisibility(View.GONE)

        setListener()
    }

    private fun setListener() {

        mTextClearImg?.setOnClickListener {
            // The caller's listener runs before the text is cleared, so it still sees the old
            // content.
            mClearClickListener?.onClick(it)
            mEtText?.setText("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }


        mEtText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 输入框内容不为空且有焦点时显示清除按钮
                if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                mEditTextWatcher?.afterTextChanged(s)
                // Decides both ways after the caller's watcher has run. For example, typing one
                // character while focused shows the button, deleting the last one hides it, and
                // any change made without focus hides it.
                setTextClearButtonVisibility(if (s.length > 0 && mEtText?.hasFocus() == true) View.VISIBLE else View.GONE)
            }
        })

        mEtText?.onFocusChangeListener = OnFocusChangeListener {
            v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            if (hasFocus) {
                // Checks the trimmed content, so a field holding only spaces keeps the button
                // hidden on focus.
                if (!TextUtils.isEmpty(getEditTextContent())) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                setTextClearButtonVisibility(View.GONE)
            }
            // Posted so it runs on the UI thread after this focus callback returns, carrying the
            // new focus state.
            post { mEtText?.setSingleOmitText(hasFocus) }
        }
    }

    /**
     * Does nothing when the clear button is disabled, so the image keeps its current visibility;
     * otherwise it also scrolls the text back to its start.
     */
    internal fun setTextClearButtonVisibility(visibility: Int) {
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    override fun getEditTextContent(): String {
        // Strips every character up to the space code point from both ends, so spaces, tabs and
        // newlines around "ab" give "ab".
        return mEtText?.text.toString().trim { it <= ' ' }
    }

    override fun setClearClickListener(listener: OnClickListener) {
        mClearClickListener = listener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // Keeps a single forwarded watcher; each call replaces the previous one rather than adding
        // another.
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * Derives the hint, text, floating-label and clear-icon colours from the background through
     * ColorTextBlender, so this call overrides any clear-icon tint set earlier.
     */
    override fun setEditTextBackgroundColor(etBgColor: Int) {
        roundCornerDelegate.backgroundColor = etBgColor
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        mEtText?.setFloatingLabelTextColor(ColorTextBlender(etBgColor).n3)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditClearImgTintColor(imgTintColor: Int) {
        // Re-sets the clear image's current drawable with the given tint, so it acts on whichever
        // icon was set last.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null icon is ignored and the current one stays.
        etDeleteIcon?.let {
            mTextClearImg?.setImageDrawable(it)
        }
    }

    override fun setEditHint(etHint: String?) {
        etHint?.let {
            mEtText?.hint = it
        }
    }

    override fun setShowClearButton(show: Boolean) {
        // Only stores the flag; it takes effect at the next visibility change.
        isShowClearButton = show
    }

    override fun setEditTextSize(textSize: Float) {
        // The size is in pixels, so 42f means 42 px at every screen density.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setEditTextStr(str: String) {
        mEtText?.setText(str)
        mEtText?.apply {
            // Refreshes the single-omit display with the current focus state after the text
            // changes.
            this.setSingleOmitText(this.isFocused)
        }
    }

    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    private var isSingleOmit = false
    /**
     * Stored and applied to the edit text right away.
     */
    override fun setSigleOmit(isSingleOmit : Boolean) {
        this.isSingleOmit = isSingleOmit
        mEtText?.isSingleOmit = isSingleOmit
    }

    override fun getEditText(): TYEditText? {
        return mEtText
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
    强制输入文字部分滚动回起始位置
     */
    private fun etTextScroll() {
        mEtText?.scrollTo(0, 0)
    }

    init {
        // Placed last so that every property initializer, including isShowClearButton and
        // isSingleOmit, runs before the attributes are parsed into those properties.
        init(context, attrs, defStyleAttr)
    }
}
