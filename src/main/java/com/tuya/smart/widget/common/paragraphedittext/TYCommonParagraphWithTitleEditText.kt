/*
 * Wraps a title text view and a TYCommonParagraphEditText, inflated from one layout, behind the
 * ITYCommonParagraphWithTitleEditText interface. Construction reads the styleable attributes into
 * private fields, and initUI then pushes those fields into the two child views once. After that,
 * each setter writes its field and forwards the value straight to the matching child, so a setter
 * takes effect at once whenever it is called. Child access goes through nullable references, so if
 * the layout lacks one of the ids, calls for that child do nothing.
 */
package com.tuya.smart.widget.common.paragraphedittext

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYTextView

/**
 * The fields mirror the configured values, and only initUI reads them back, during construction.
 * Changing a field without also calling the child's setter has no visible effect.
 */
class TYCommonParagraphWithTitleEditText : LinearLayout, ITYCommonParagraphWithTitleEditText {

    //标题
    private var tvTitle: TYTextView? = null

    //文本框输入区域
    private var pet: TYCommonParagraphEditText? = null

    /**
     * 标题
     */
    private var mTitle: String? = null

    /**
     * 文本框间距
     */
    private var mTextboxSpacing: Float = 0f

    /**
     * 文本框宽度
     */
    private var mTextboxWidth: Float = 0f

    /**
     * 最大文本框数量
     */
    private var mTextboxMaxNum = 3

    /**
     * 文本框最大文本长度
     */
    private var mTextboxMaxTextNum = 4

    /**
     *  文本框文本颜色
     */
    private var mEdittextColor: Int = 0

    /**
     * title的文字颜色
     */
    private var mTitleTextColor: Int = 0

    /**
     * 输入框文本监听
     */
    private var mEditTextWatcher: TextWatcher? = null

    /**
     * 输入框焦点监听
     */
    private var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null

    /**
     * The shorter constructors reach this one with defStyleAttr 0. init runs here because the
     * children only exist after inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context, attrs, defStyleAttr)
    }

    /**
     * The order matters: inflate first, then look up the children, then read the attributes, and
     * apply them to the children last.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the inflated views directly into this LinearLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ty_common_paragraph_edittext_layout, this)
        tvTitle = findViewById(R.id.tv_title)
        pet = findViewById(R.id.pet)
        if (null != context) {
            // defStyleRes is 0, so each value comes from the XML attrs or the defStyleAttr theme
            // attribute, and otherwise from the fallback given in each call.
            context.obtainStyledAttributes(attrs, R.styleable.TYCommonParagraphWithTitleEditText, defStyleAttr, 0).apply {
                // Defaults when an attribute is unset: spacing from ty_theme_dimen_p4, width 0f, 3
                // boxes, a max text number of 4, and ty_theme_color_b6_n1 for both text colours.
                // The title stays null if it is absent.
                mTextboxSpacing = TyThemeViewHelper.getDimension(this, R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_textboxSpacing, context.resources.getDimension(R.dimen.ty_theme_dimen_p4))
                mTextboxWidth = TyThemeViewHelper.getDimension(this, R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_textboxWidth, 0f)
                mTextboxMaxNum = getInt(R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_textboxMaxNum, 3)
                mTextboxMaxTextNum = getInt(R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_textboxMaxTextNum, 4)
                mEdittextColor = TyThemeViewHelper.getColor(this, R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_edittextColor, context.resources.getColor(R.color.ty_theme_color_b6_n1))
                mTitleTextColor = TyThemeViewHelper.getColor(this, R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_titleTextColor, context.resources.getColor(R.color.ty_theme_color_b6_n1))
                mTitle = getString(R.styleable.TYCommonParagraphWithTitleEditText_ty_common_pwtet_title)
                // The TypedArray is recycled once its values are copied into fields. initUI reads
                // only those fields, so calling it afterwards does not touch the recycled array.
                recycle()
                initUI()
            }
        }
    }

    /**
     * Construction from code only: with no attrs, every field takes its fallback default.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Copies the parsed fields into the title and paragraph views. For example, with no XML attrs
     * the paragraph gets 3 boxes with a max text number of 4.
     */
    private fun initUI() {
        tvTitle?.text = mTitle
        tvTitle?.setTextColor(mTitleTextColor)
        pet?.setPetTextboxSpacing(mTextboxSpacing)
        pet?.setPetTextboxWidth(mTextboxWidth)
        pet?.setPetTextboxMaxNum(mTextboxMaxNum)
        pet?.setPetTextboxMaxTextNum(mTextboxMaxTextNum)
        pet?.setPetTextColor(mEdittextColor)
    }

    override fun setTitleText(title: String) {
        this.mTitle = title
        tvTitle?.text = title
    }

    override fun setTitleTextColor(textColor: Int) {
        this.mTitleTextColor = textColor
        tvTitle?.setTextColor(mTitleTextColor)
    }

    /**
     * Like the other setters, this updates the field and forwards the value to the child, keeping
     * the field and the view in step.
     */
    override fun setPetTextboxSpacing(textboxSpacing: Float) {
        this.mTextboxSpacing = textboxSpacing
        pet?.setPetTextboxSpacing(textboxSpacing)
    }

    override fun setPetTextboxWidth(textboxWidth: Float) {
        this.mTextboxWidth = textboxWidth
        pet?.setPetTextboxWidth(textboxWidth)
    }

    override fun setPetTextboxMaxNum(textboxMaxNum: Int) {
        this.mTextboxMaxNum = textboxMaxNum
        pet?.setPetTextboxMaxNum(textboxMaxNum)
    }

    override fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int) {
        this.mTextboxMaxTextNum = textboxMaxTextNum
        pet?.setPetTextboxMaxTextNum(textboxMaxTextNum)
    }

    override fun setPetTextColor(textColor: Int) {
        this.mEdittextColor = textColor
        pet?.setPetTextColor(textColor)
    }

    /**
     * Each watcher passed in is forwarded to the inner paragraph view, while the field keeps only
     * the latest one. Whether watchers accumulate depends on the child's
     * addEditTextChangedListener.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        this.mEditTextWatcher = textWatcher
        pet?.addEditTextChangedListener(textWatcher)
    }

    /**
     * Only the latest listener is kept in the field. The child receives each listener as it is
     * passed in.
     */
    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        this.mEditTextFocusChangeListener = listener
        pet?.setEditTextFocusChangeListener(listener)
    }


}
