/*
 * A LinearLayout that inflates an edit text and two text views, one showing the current character
 * count and one showing the limit, and draws its rounded background through a lazily created
 * corner delegate. Construction reads the limit, hint and background colour from attributes, then
 * initUI applies them and registers this view as the edit text's watcher and focus listener.
 * afterTextChanged updates the count and its colour before forwarding. The other callbacks forward
 * straight to the single watcher or focus listener stored by the interface setters.
 */
package com.tuya.smart.widget.common.edittextwithwordcount

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uicommoncomponents.TYCommonRoundCornerDelegate
import com.tuya.smart.widget.TYEditText
import com.tuya.smart.widget.TYTextView

/**
 * Text input with a live character counter.
 * Styleable attributes:
 * app:ty_common_etwwc_wordCount
 * app:ty_common_etwwc_hint
 * app:ty_common_etwwc_backgroundColor
 */
class TYCommonEditTextWithWordCount @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
        TextWatcher,
        ITYCommonEditTextWithWordCount,
        View.OnFocusChangeListener {

    /**
     * Base colour of the box; the text, hint and count colours are blended from it in
     * setEditTextBgColor.
     */
    private var mEtBgColor = 0
    private var et: TYEditText? = null
    private var etHint: String? = null
    private var tvNum: TYTextView? = null
    /**
     * Limit shown in tvCountNum and passed to setMaxInputCount; it is 0 when the attribute is
     * absent.
     */
    private var wordCountNum = 0
    private var tvCountNum: TYTextView? = null
    /**
     * This is a single slot, so a later addEditTextChangedListener call replaces the earlier
     * watcher.
     */
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    /**
     * Created on first use, which is parseAttrs when attrs is non-null, otherwise
     * setEditTextBgColor in initUI.
     */
    private val roundCornerDelegate by lazy {
        TYCommonRoundCornerDelegate(this)
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.ty_common_edittext_with_wordcount, this)
        et = findViewById(R.id.et)
        tvNum = findViewById(R.id.tv_num)
        tvCountNum = findViewById(R.id.tv_countnum)
        if (context != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.TYCommonEditTextWithWordCount,
                    defStyleAttr,
                    0
            )
            wordCountNum = typedArray.getInt(R.styleable.TYCommonEditTextWithWordCount_ty_common_etwwc_wordCount, 0)
            etHint = typedArray.getString(R.styleable.TYCommonEditTextWithWordCount_ty_common_etwwc_hint)
            // ty_theme_color_b3 is passed as the fallback colour for when the attribute is not
            // set.
            mEtBgColor = TyThemeViewHelper.getColor(
                    typedArray,
                    R.styleable.TYCommonEditTextWithWordCount_ty_common_etwwc_backgroundColor,
                    context.resources.getColor(R.color.ty_theme_color_b3)
            )
            attrs?.apply {
                roundCornerDelegate.parseAttrs(attrs)
            }
            // Recycle only after every attribute has been read, because a recycled TypedArray must
            // not be read again.
            typedArray.recycle()
            initUI()
        }
    }

    private fun initUI() {
        // Shows 0 before any text is entered. Because this runs before setEditTextBgColor, the
        // count is non-empty there and gets the n1 colour.
        tvNum?.text = "0"
        setEditTextCountNum(wordCountNum)
        setEditTextHint(etHint)
        et?.addTextChangedListener(this)
        et?.onFocusChangeListener = this
        // Let the edit text scroll itself instead of the parent while it has focus
        et?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Example: the box has focus and its text is taller than the box, so it can
                // scroll. The parent is told not to intercept, so an enclosing scroller does not
                // take the drag. Returning false still lets the edit text handle the touch itself.
                if (v.hasFocus() && (v.canScrollVertically(-1) || v
                                .canScrollVertically(1))
                ) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                return false
            }
        })
        setEditTextBgColor(mEtBgColor)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (mEditTextFocusChangeListener != null) {
            mEditTextFocusChangeListener!!.onFocusChange(v, hasFocus)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (mEditTextWatcher != null) {
            mEditTextWatcher!!.beforeTextChanged(s, start, count, after)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mEditTextWatcher != null) {
            mEditTextWatcher!!.onTextChanged(s, start, before, count)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as empty. length counts UTF-16 units, so a character outside the
        // BMP, such as many emoji, adds 2.
        val word = (s ?: "").toString()
        tvNum?.text = "${word.length}"
        if (word.isEmpty()) {
            // These are fixed theme colours, not the ones blended from mEtBgColor, so after any
            // edit the count colour follows these resources.
            tvNum?.setTextColor(resources.getColor(R.color.ty_theme_color_b3_n4))
        } else {
            tvNum?.setTextColor(resources.getColor(R.color.ty_theme_color_b3_n1))
        }
        if (mEditTextWatcher != null) {
            mEditTextWatcher!!.afterTextChanged(s)
        }
    }

    /**
     * Example: countNum 200 shows "200" in tvCountNum and sets the edit text's input limit to 200.
     */
    override fun setEditTextCountNum(countNum: Int) {
        wordCountNum = countNum
        tvCountNum?.text = countNum.toString()
        et?.setMaxInputCount(wordCountNum)
    }

    override fun getText(): String {
        return et?.text.toString()
    }

    override fun setText(text: String) {
        et?.setText(text)
    }

    override fun setEditTextHint(hint: String?) {
        etHint = hint
        et?.hint = hint
    }

    /**
     * Text uses the blend's n1 shade and the hint uses n4. The count gets n4 only while its text
     * is empty, otherwise n1.
     */
    override fun setEditTextBgColor(bgColor: Int) {
        mEtBgColor = bgColor
        roundCornerDelegate.backgroundColor = mEtBgColor
        et?.setHintTextColor(ColorTextBlender(mEtBgColor).n4)
        et?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        if (tvNum?.text.isNullOrEmpty()) {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
        } else {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        }
    }

    /**
     * Replaces rather than adds; any previous watcher stops receiving callbacks.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * All four corner setters pass straight to roundCornerDelegate, which also owns the background
     * colour.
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
