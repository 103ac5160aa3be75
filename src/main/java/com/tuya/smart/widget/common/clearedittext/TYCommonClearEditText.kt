/*
 * Builds a rounded input box with a clear icon by inflating a layout into this RelativeLayout,
 * reading styled attributes into fields and then applying them to the child views through the same
 * public setters that callers use. The constructor runs init once: it inflates the layout, looks
 * up the content container, the clear icon and the edit text, reads the attributes, then calls
 * initUI, which applies the values and installs listeners. Listeners supplied by callers are kept
 * in single fields and called from internal listeners, which also show or hide the clear icon
 * based on text and focus. Corner shape and background are handled by a delegate that is created
 * lazily.
 */
package com.tuya.smart.widget.common.clearedittext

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
import android.widget.TextView

import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uicommoncomponents.TYCommonRoundCornerDelegate
import com.tuya.smart.widget.TYEditText
import com.tuya.smart.widget.TYImageView

/**
 * 带删除文字的输入框
 */
class TYCommonClearEditText : RelativeLayout,IClearEditText {
    /**
     * Root returned by inflate; because the layout is attached to this view, it is this view
     * itself.
     */
    private var mView: View? = null
    /**
     * Container whose padding setContentViewPadding sets; the padding goes here, not onto this
     * layout.
     */
    private var mContentView: RelativeLayout? = null
    private var mTextClearImg: TYImageView? = null
    /**
     * 文字输入框
     */
    internal var mEtText: TYEditText? = null

    /**
     * Also fed to ColorTextBlender to derive the hint, text and icon colors in
     * setEditTextBackgroundColor.
     */
    private var mEtBgColor: Int = 0                //背景颜色
    private var mEtClearImgTintColor: Int = 0      //清除文字图标颜色
    private var mEtClearDrawable: Drawable? = null //清除文字图标drawable
    private var mEtHint: String? = null            //首提示
    private var mEtPaddingLeft: Int = 0
    private var mEtPaddingRight: Int = 0
    /**
     * When false, setTextClearButtonVisibility does nothing, so the icon keeps whatever visibility
     * it had when the flag turned false.
     */
    private var isShowClearButton: Boolean = true
    /**
     * Defaults come from ty_theme_dimen_p4 and are kept in sync by setContentViewPadding.
     */
    private var viewPaddingTop: Int = 0
    private var viewPaddingBottom: Int = 0
    private var viewPaddingLeft: Int = 0
    private var viewPaddingRight: Int = 0
    /**
     * Pixel value from getDimension, applied with COMPLEX_UNIT_PX.
     */
    private var mEtTextSize = 0f
    /**
     * Called before the built-in clear action, so the edit text still holds the old text when it
     * runs.
     */
    private var mClearClickListener: View.OnClickListener? = null
    /**
     * Only one outside watcher is held; addEditTextChangedListener replaces it rather than adding
     * another.
     */
    private var mEditTextWatcher: TextWatcher? = null
    /**
     * Called first from the internal focus listener, before the clear icon is updated.
     */
    internal var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null
    private var isSingleOmit: Boolean = false //是否单行省略,默认为false
    /**
     * Created on first use, which is parseAttrs when attrs exist and otherwise the background
     * setter in initUI.
     */
    private val roundCornerDelegate: TYCommonRoundCornerDelegate by lazy {
        TYCommonRoundCornerDelegate(this)
    }
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int) {
        mView = LayoutInflater.from(context)
                .inflate(R.layout.ty_common_clearedittext_view, this)
        // A lookup gives null if the layout lacks the id, so later uses go through null checks.
        mContentView = this.findViewById(R.id.rl_content) as RelativeLayout?
        mTextClearImg = this.findViewById(R.id.img_text_clear) as TYImageView?
        mEtText = this.findViewById(R.id.et_text) as TYEditText?

        //根据本控件id生成输入框id
        if (mEtText != null)
            // The edit text's id becomes this view's id, already read from attrs by the super
            // constructor, XORed with the layout id. For example, 0x10 xor 0x03 = 0x13, so
            // instances with different ids give their inner edit texts different ids.
            mEtText!!.id = id xor mEtText!!.id

        // The constructor's context parameter is non-null, so this branch runs on every
        // construction.
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.TYCommonClearEditText,
                    defStyleAttr, 0)
            //背景颜色
            mEtBgColor = TyThemeViewHelper.getColor(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_backgroundColor, context.resources.getColor(R.color.ty_theme_color_b3))
            //清除文字图标颜色
            mEtClearImgTintColor = TyThemeViewHelper.getColor(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_deleteIconTintColor, context.resources.getColor(R.color.ty_theme_color_b3_n4))
            //清除文字图标drawable
            mEtClearDrawable = TyThemeViewHelper.getDrawable(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_deleteIcon)
            //首提示信息
            mEtHint = typedArray.getString(R.styleable.TYCommonClearEditText_ty_common_cet_hint)
            //是否显示清除图标
            isShowClearButton = typedArray.getBoolean(R.styleable.TYCommonClearEditText_ty_common_cet_showClearButton, true)
            //内填充
            viewPaddingTop = TyThemeViewHelper.getDimensionPixelSize(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_paddingTop, context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p4))
            viewPaddingBottom = TyThemeViewHelper.getDimensionPixelSize(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_paddingBottom, context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p4))
            viewPaddingLeft = TyThemeViewHelper.getDimensionPixelSize(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_paddingLeft, context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p4))
            viewPaddingRight = TyThemeViewHelper.getDimensionPixelSize(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_paddingRight, context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_p4))
            //文本字体大小
            mEtTextSize = TyThemeViewHelper.getDimension(typedArray, R.styleable.TYCommonClearEditText_ty_common_cet_textSize, context.resources.getDimension(R.dimen.ty_theme_dimen_t6))

            isSingleOmit = typedArray.getBoolean(R.styleable.TYCommonClearEditText_ty_common_cet_isSingleOmit, false)

            // Runs before initUI and passes 0 when the attribute is absent; the value goes to
            // TYEditText unchanged.
            setMaxInputCount(typedArray.getInt(R.styleable.TYCommonClearEditText_ty_common_cet_maxInputCount, 0))
            // Recycled after all reads; the delegate parses the raw attrs below on its own.
            typedArray.recycle()

            if (null != attrs) {
                roundCornerDelegate.parseAttrs(attrs)
            }
            // Falls back to the bundled delete icon only when the attribute gave none.
            if (mEtClearDrawable == null)
                mEtClearDrawable = context.resources.getDrawable(R.drawable.ty_common_input_delete_ic3_n4)
            initUI()
        }
    }

    /**
     * Applies the stored values in a set order. The icon is set before its tint because the tint
     * setter re-tints the current drawable. The explicit tint is applied after the background
     * color, since the background setter would otherwise overwrite it with a blended color.
     */
    private fun initUI() {
        if (mEtText != null) {
            //是否单行省略显示
            mEtText!!.setSingleOmit(isSingleOmit)
        }
        //内容区域padding
        setContentViewPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom)
        //清除图标
        setClearIcon(mEtClearDrawable)
        //背景颜色
        setEditTextBackgroundColor(mEtBgColor)
        //清除图标颜色
        setEditClearImgTintColor(mEtClearImgTintColor)
        //首提示
        setEditHint(mEtHint)
        //文本字体大小
        setEditTextSize(mEtTextSize)
        //默认隐藏清除按钮
        setTextClearButtonVisibility(View.GONE)

        setListener()
    }

    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        mEtText?.setOnEditorActionListener(listener)
    }

    private fun setListener() {
        // Runs in this order: the outside listener, then clearing the text (which also fires the
        // watcher below with empty text), then scrolling back and hiding the icon.
        mTextClearImg?.setOnClickListener {
            if (null != mClearClickListener)
                mClearClickListener!!.onClick(it)
            setEditTextStr("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }

        if (mEtText != null) {
            // Wraps the caller's watcher so that it gets every callback while the icon is updated
            // around it.
            mEtText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if (null != mEditTextWatcher)
                        mEditTextWatcher!!.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Only shows the icon; hiding is left to afterTextChanged, which recomputes
                    // the visibility both ways.
                    if (!TextUtils.isEmpty(s) && mEtText != null && mEtText!!.hasFocus())
                        setTextClearButtonVisibility(View.VISIBLE)
                    if (null != mEditTextWatcher)
                        mEditTextWatcher!!.onTextChanged(s, start, before, count)
                }

                override fun afterTextChanged(s: Editable) {
                    if (null != mEditTextWatcher)
                        mEditTextWatcher!!.afterTextChanged(s)
                    // Visible only for non-empty text while focused; setText("abc") from code on
                    // an unfocused field leaves the icon hidden.
                    setTextClearButtonVisibility(if (s.length > 0 && mEtText != null && mEtText!!.hasFocus())
                        View.VISIBLE
                    else
                        View.GONE)
                }
            })
        }
        // Replaces any focus listener set on the edit text directly; callers use
        // setEditTextFocusChangeListener instead, and that listener is called from here.
        mEtText?.setOnFocusChangeListener { v, hasFocus ->
            if (null != mEditTextFocusChangeListener) {
                mEditTextFocusChangeListener!!.onFocusChange(v, hasFocus)
            }
            if (hasFocus) {
                //获取到焦点且有内容时显示清除按钮
                if (!TextUtils.isEmpty(getEditTextContent())) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                //失去焦点的时候隐藏清除按钮
                setTextClearButtonVisibility(View.GONE)
            }
            //处理设置此输入框当在失去焦点按照文字长度显示，获焦点之后显示全部文字
            post {
                // Posted to the view's message queue so that it runs after the current focus
                // dispatch has finished.
                mEtText?.setSingleOmitText(hasFocus)
            }
        }

    }

    /**
     * Each change to the icon's visibility also resets the scroll; when isShowClearButton is
     * false, neither happens.
     */
    internal fun setTextClearButtonVisibility(visibility: Int) {
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    /**
     * 获取文本输入框内容
     */
    override fun getEditTextContent(): String {
        val editContent = mEtText?.text.toString()

       // Drops leading and trailing chars up to ' ', so "  ab\n" gives "ab"; inner spaces stay.
       return  editContent.trim { it <= ' ' }

    }

    /**
     * 设置清除按钮监听器
     */
    override fun setClearClickListener(listener: View.OnClickListener) {
        mClearClickListener = listener
    }

    /**
     * 设置文本监听器
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }



    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * 设置背景颜色
     */
    override fun setEditTextBackgroundColor(etBgColor: Int) {
        // The background goes both to the corner delegate and to the edit text itself.
        roundCornerDelegate.backgroundColor = etBgColor
        mEtText?.setBackgroundColor(etBgColor)
        // Hint and icon tint use the blender's n4 shade and the text uses n1, all derived from the
        // same background color.
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)

        // Overwrites any earlier tint, so setEditClearImgTintColor must be called after this to
        // keep a custom tint.
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4);
    }

    /**
     * 设置清除图标颜色
     */
    override fun setEditClearImgTintColor(imgTintColor: Int) {
        // Tints the drawable that is already set, so the icon must be in place before this call.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    /**
     * 设置清除图标
     */
    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null icon leaves the current one unchanged.
        if (etDeleteIcon != null) {
            mTextClearImg?.setImageDrawable(etDeleteIcon)
        }
    }

    /**
     * 设置文本输入框提示文字
     */
    override fun setEditHint(etHint: String?) {
        // A null hint keeps the current one, while an empty string replaces it.
        if (etHint != null) {
            mEtText?.setHint(etHint)
        }
    }

    /**
     * 设置是否显示清除控件
     */
    override fun setShowClearButton(show: Boolean) {
        // Only stored; the icon's visibility stays as it is until the next visibility update.
        this.isShowClearButton = show
    }

    /**
     * 设置文本大小
     */
    override fun setEditTextSize(textSize: Float) {
        // Uses PX because the value already comes in pixels from getDimension; an sp unit would
        // scale it a second time.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     *设置内容区域padding
     */
    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        viewPaddingLeft = left
        viewPaddingTop = top
        viewPaddingRight = right
        viewPaddingBottom = bottom
        // Applied to the content container, inside this view's own padding.
        mContentView?.setPadding(left, top, right, bottom)
    }

    /**
     * 设置文本输入框内容
     */
    override fun setEditTextStr(str: String) {
        // setText fires the wrapped watcher, which updates the icon for the new text.
        mEtText?.setText(str)
        // Reapplies the omit display for the current focus state, using false when the edit text
        // is missing.
        mEtText?.setSingleOmitText(mEtText?.isFocused ?: false)

    }

    /**
     * 清除edittext焦点
     */
    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    /**
     * 设置单行是否省略
     */
    override fun setSigleOmit(isSingleOmit: Boolean) {
        // The flag is stored and applied to the EditText right away.
        this.isSingleOmit = isSingleOmit
        mEtText?.setSingleOmit(isSingleOmit)
    }

    /**
     * 获取输入框
     */
    override fun getEditText(): TYEditText? {
        return mEtText
    }

    override fun setImeOptions(imeOptions: Int) {
        mEtText?.let {
            it.imeOptions = imeOptions
        }
    }

    /**
     *设置最大输入字符数量
     */
    override fun setMaxInputCount(maxCount: Int) {
        mEtText?.let {
            it.setMaxInputCount(maxCount)
        }
    }


    private fun etTextScroll() {
        if (null != mEtText) {
            // Scrolls the edit text back to its start, so the beginning of the text shows after
            // the icon appears or disappears.
            mEtText!!.scrollTo(0, 0)
        }
    }

    /**
     * The corner setters only forward to the delegate, which also holds the background color.
     */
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

}
