/*
 * Shows a row of a configurable number of verification-code boxes driven by one hidden EditText.
 * Typed or pasted characters reach MyTextWatcher, which moves each one into the first empty box
 * through setText and then empties the EditText again. A delete key press goes to onKeyDelete,
 * which clears the last filled box. The boxes, their text views and their cursor images sit in
 * three parallel arrays built by initTextViews and indexed together. The box after the last filled
 * one gets the focus background and, if enabled, a blinking cursor, and callers read the joined
 * code through getInputContent.
 */
package com.tuya.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.Density
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.uicommoncomponents.UiCommonViewUtils
import com.tuya.smart.widget.TYImageView

class TYConmonVerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IVerifyCodeView {


    /**
     * Only receives keystrokes: its text is cleared after every character is moved into a box, so
     * it never holds the code.
     */
    private var et: TYCommonCustomEditText? = null

    // 自定义属性
    var mEtNumber = 6
    /**
     * Box text color is made transparent only when boxes are built, while drawPwd and clearPwd
     * check this flag at each input, so setPwdMode alone does not recolor existing boxes.
     */
    var isEtPwdMode = false
    /**
     * Width in pixels, 44dp by default; initUI replaces it with lowDpEdtWidth when the screen
     * width in dp is at or below lowDpDeviceWidth.
     */
    private var mEtWidth = 0
    private var mEtHeight = 0
    private var mEtDividerDrawable: Drawable? = null
    private var mEtTextSize: Float = 0f
    private var mEtTextColor: Int = 0
    private var mEtBackgroundDrawableFocus: Drawable? = null
    private var mEtBackgroundDrawableNormal: Drawable? = null
    private var mEtPwdRadius = 0f
    private var inputCompleteListener: InputCompleteListener? = null
    /**
     * One inflated item root per box; its length sets the loop range used by setText, onKeyDelete
     * and clearInputContent.
     */
    private var mItemTextViews: Array<ViewGroup?>? = null
    private var isCursorVisible = false

    // 常量定义
    private val lowDpDeviceWidth: Int
    private val lowDpEdtWidth: Int

    /**
     * Same length and index order as mItemTextViews, so index i in all three arrays refers to the
     * same box.
     */
    private var mPwdTextViews: Array<TYCommonPwdTextView?>? = null
    private var mCursoViews: Array<TYImageView?>? = null
    private var containerEt: LinearLayout? = null
    private val myTextWatcher = MyTextWatcher()

    //光标闪动动画
    private val mCursoViewAnimation: Animation


    /**
     * Must run after inflation, because containerEt and et are looked up in the inflated layout
     * before the attributes are read.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.ty_common_verifycode_view, this)
        containerEt = findViewById<View>(R.id.ll_container_et) as LinearLayout
        et = findViewById<View>(R.id.et) as TYCommonCustomEditText
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TYCommonVerifyCodeView, defStyleAttr, 0
        )
        mEtNumber =
            typedArray.getInteger(R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etNumber, 6)
        mEtWidth = TyThemeViewHelper.getDimensionPixelSize(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etWidth,
            Density.dp2px(44f, context).toInt()
        )
        mEtHeight = TyThemeViewHelper.getDimensionPixelSize(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etHeight,
            Density.dp2px(44f, context).toInt()
        )
        mEtDividerDrawable = TyThemeViewHelper.getDrawable(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etDividerDrawable
        )
        mEtTextSize = TyThemeViewHelper.getDimensionPixelSize(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etTextSize,
            context.resources.getDimensionPixelSize(R.dimen.ty_theme_dimen_t11)
        ).toFloat()
        mEtTextColor = TyThemeViewHelper.getColor(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etTextColor,
            context.resources.getColor(R.color.ty_theme_color_b1_n1)
        )
        mEtBackgroundDrawableFocus = TyThemeViewHelper.getDrawable(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etBgFocus
        )
        mEtBackgroundDrawableNormal = TyThemeViewHelper.getDrawable(
            typedArray,
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etBgNormal
        )
        isEtPwdMode =
            typedArray.getBoolean(R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etPwd, false)
        // Dot radius in pixels, 8dp by default, passed to drawPwd for each filled box.
        mEtPwdRadius = typedArray.getDimensionPixelSize(
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_etPwdRadius,
            Density.dp2px(8f, context).toInt()
        )
            .toFloat()
        isCursorVisible = typedArray.getBoolean(
            R.styleable.TYCommonVerifyCodeView_ty_common_vcv_cursorVisible,
            true
        )
        // Recycled after the last attribute read; the fallback drawables below come from
        // resources, not from the typed array.
        typedArray.recycle()
        if (mEtDividerDrawable == null) {
            mEtDividerDrawable =
                context.resources.getDrawable(R.drawable.ty_common_shape_vcv_et_divider_verifying)
        }
        if (mEtBackgroundDrawableFocus == null) {
            mEtBackgroundDrawableFocus =
                context.resources.getDrawable(R.drawable.ty_common_shape_vcv_et_bg_focus)
        }
        if (mEtBackgroundDrawableNormal == null) {
            mEtBackgroundDrawableNormal =
                context.resources.getDrawable(R.drawable.ty_common_shape_vcv_et_bg_normal)
        }
        initUI()
    }

    /**
     * Also called from setEtNumber after the container is emptied, so it rebuilds all three arrays
     * and re-registers the listeners each time.
     */
    private fun initUI() {
        val screenWidthDp = UiCommonViewUtils.getWidthDp(context)
        if (screenWidthDp <= lowDpDeviceWidth) {
            // 窄屏设备使用较小的输入框宽度
            mEtWidth = lowDpEdtWidth
        }
        initTextViews(
            context, mEtNumber, mEtWidth, mEtHeight, mEtDividerDrawable, mEtTextSize,
            mEtTextColor
        )
        // Safe to force-unwrap here because initTextViews has just assigned the array.
        initEtContainer(mItemTextViews!!)
        setListener()
    }


    /**
     * Clearing et inside afterTextChanged fires this watcher again with empty text, which the
     * isEmpty check below ignores.
     */
    private inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            val stringBuffer = editable.toString()
            if (!TextUtils.isEmpty(stringBuffer)) {
                // 一次输入多个字符（如复制粘贴）时逐个填入
                if (stringBuffer.length > 1) {
                    val chars = stringBuffer.toCharArray()
                    for (c in chars) {
                        setText(c.toString())
                        et?.setText("")
                    }
                } else {
                    setText(stringBuffer)
                    et?.setText("")
                }
            }
        }

    }

    /**
     * setEtNumber removes the watcher before initUI calls this again, so it is registered only
     * once; setOnKeyListener replaces any earlier key listener.
     */
    private fun setListener() {
        et?.addTextChangedListener(myTextWatcher)
        et?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN is consumed, so one press clears exactly one box; the matching
                // ACTION_UP returns false.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        onKeyDelete()
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun initTextViews(
        context: Context, etNumber: Int, etWidth: Int, etHeight: Int,
        etDividerDrawable: Drawable?, etTextSize: Float, etTextColor: Int
    ) {

        // The boxes draw their own cursor images, so the real field's cursor stays hidden.
        et?.isCursorVisible = false
        // Limits one paste to etNumber characters, matching the number of boxes.
        et?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(etNumber)))
        if (etDividerDrawable != null) {
            etDividerDrawable.setBounds(
                0, 0, etDividerDrawable.minimumWidth,
                etDividerDrawable.minimumHeight
            )
            // Bounds are set from the drawable's minimum size so the container can use it as the
            // gap between boxes.
            containerEt?.dividerDrawable = etDividerDrawable
        }
        mItemTextViews = arrayOfNulls(etNumber)
        mPwdTextViews = arrayOfNulls(etNumber)
        mCursoViews = arrayOfNulls(etNumber)

        for (i in mItemTextViews!!.indices) {
            var itemTextView =
                LayoutInflater.from(context).inflate(R.layout.ty_common_item_code_view, null, false) as ViewGroup
            var pwdTextView = itemTextView.findViewById<TYCommonPwdTextView>(R.id.tv_pwd)
            var cursoView = itemTextView.findViewById<TYImageView>(R.id.iv_curso)
            pwdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize.toFloat())
            pwdTextView.setTextColor(etTextColor)

            // Transparent text leaves only the dot drawn by drawPwd visible.
            if (isEtPwdMode && pwdTextView != null) {
                pwdTextView.setTextColor(Color.TRANSPARENT)
            }
            val layoutParams = RelativeLayout.LayoutParams(etWidth, etHeight)
            pwdTextView.setLayoutParams(layoutParams)
            // 设置第一个的背景框效果
            if (i == 0) {
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                // The first box starts as the focused one, with its cursor shown only when
                // isCursorVisible is set.
                cursoView.setVisibility(if (isCursorVisible) View.VISIBLE else View.GONE)
            } else {
                // 设置其他的背景框效果
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                cursoView.setVisibility(View.GONE)
            }
            // Starts or clears the blink to match the visibility set just above.
            setCursoViewVisible(cursoView)


            // 设置子TextView的Gravity
            pwdTextView.setGravity(Gravity.CENTER)
            // Boxes never take focus, so key input keeps going to et.
            pwdTextView.setFocusable(false)
            mItemTextViews!![i] = itemTextView
            mPwdTextViews!![i] = pwdTextView
            mCursoViews!![i] = cursoView
        }
    }

    private fun initEtContainer(mTextViews: Array<ViewGroup?>) {
        for (mTextView in mTextViews) {
            containerEt?.addView(mTextView)
        }
    }

    init {
        // Loaded before init() because initTextViews calls setCursoViewVisible, which uses this
        // animation.
        mCursoViewAnimation = AnimationUtils.loadAnimation(context, R.anim.ty_common_alpha)
        init(context, attrs, defStyleAttr)

        lowDpDeviceWidth = 320
        lowDpEdtWidth = 35
    }

    /**
     * A wrap_content (AT_MOST) height becomes an exact 76dp; EXACTLY and UNSPECIFIED specs are
     * passed through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 固定一个高度
        var mHeightMeasureSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            mHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(Density.dp2px(76f, context).toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

    /**
     * Fills the first box whose trimmed text is empty: with "1","2" entered, "3" goes to index 2
     * and index 3 becomes focused.
     */
    private fun setText(inputContent: String) {
        for (i in mItemTextViews!!.indices) {
            val tv = mPwdTextViews!![i]
            val cursoView = mCursoViews!![i]
            if (tv?.text.toString().trim().equals("")) {
                // 密码模式下绘制圆点
                if (isEtPwdMode && tv != null) {
                    tv?.drawPwd(mEtPwdRadius)
                }
                tv?.setText(inputContent)
                if (inputCompleteListener != null) {
                    // Fires after every character placed, not only when the last box is filled, so
                    // the listener has to check the length of getInputContent itself.
                    inputCompleteListener?.inputComplete()
                }
                // 已经输入的需要将光标去除，设置背景
                tv?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                cursoView?.setVisibility(View.GONE)
                setCursoViewVisible(cursoView)


                // 将下一个设置背景
                if (i < mEtNumber - 1) {
                    mPwdTextViews!![i + 1]?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                    mCursoViews!![i + 1]?.setVisibility(if (isCursorVisible) View.VISIBLE else View.GONE)
                    setCursoViewVisible(mCursoViews!![i + 1])
                }
                // Stops after one box so each call places exactly one character.
                break
            }
        }
    }


    /**
     * Keeps the shared animation in step with visibility: visible cursors blink and hidden ones
     * have it cleared.
     */
    private fun setCursoViewVisible(mCursoView: TYImageView?) {
        if (mCursoView != null) {
            if (mCursoView.getVisibility() == View.VISIBLE) {
                mCursoView.startAnimation(mCursoViewAnimation)
            } else {
                mCursoView.clearAnimation()
            }
        }
    }

    /**
     * Scans from the last index down: with three boxes filled, index 2 is cleared and focused and
     * index 3 loses focus; if every box is empty nothing changes and deleteContent is not called.
     */
    private fun onKeyDelete() {
        for (i in mItemTextViews!!.indices.reversed()) {
            val tv = mPwdTextViews!![i]
            var cursoView = mCursoViews!![i]
            if (tv?.text.toString().trim().equals("")) {
                continue
            }
            // 密码模式下清除圆点
            if (isEtPwdMode) {
                tv?.clearPwd()
            }
            tv?.setText("")
            if (inputCompleteListener != null) {
                inputCompleteListener?.deleteContent()
            }


            // 当前位置设置为选中状态
            tv?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
            cursoView?.setVisibility(if (isCursorVisible) View.VISIBLE else View.GONE)
            setCursoViewVisible(cursoView)

            // 后续设置成未选中状态
            if (i < mEtNumber - 1) {
                mPwdTextViews!![i + 1]?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                mCursoViews!![i + 1]?.setVisibility(View.GONE)
                setCursoViewVisible(mCursoViews!![i + 1])
            }
            break
        }
    }

    /**
     * Joins each box's trimmed text in order; empty boxes add nothing, so partial input returns a
     * shorter string.
     */
    override fun getInputContent(): String {
        val contentBuffer = StringBuffer()
        for (tv in mPwdTextViews!!) {
            contentBuffer.append(tv?.text.toString().trim())
        }
        return contentBuffer.toString()
    }

    /**
     * Restores the initial look with box 0 focused and clears every box without notifying the
     * listener.
     */
    override fun clearInputContent() {
        for (i in mItemTextViews!!.indices) {
            if (i == 0) {
                mPwdTextViews!![i]?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                mCursoViews!![i]?.setVisibility(if (isCursorVisible) View.VISIBLE else View.GONE)
            } else {
                // 设置其他的背景框效果
                mPwdTextViews!![i]?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                mCursoViews!![i]?.setVisibility(View.GONE)
            }
            setCursoViewVisible(mCursoViews!![i])
            if (isEtPwdMode) {
                mPwdTextViews!![i]?.clearPwd()
            }
            mPwdTextViews!![i]?.setText("")

        }
    }


    /**
     * Rebuilds the row: any entered code is discarded, and the watcher is removed first so
     * setListener in initUI does not add it twice.
     */
    override fun setEtNumber(etNumber: Int) {
        mEtNumber = etNumber
        et!!.removeTextChangedListener(myTextWatcher)
        containerEt!!.removeAllViews()
        initUI()
    }

    override fun getEtNumber(): Int {
        return mEtNumber
    }

    /**
     * Only stores the flag; boxes that already exist keep their current text color.
     */
    override fun setPwdMode(isPwdMode: Boolean) {
        isEtPwdMode = isPwdMode
    }

    override fun getEditText(): EditText? {
        return et
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    override fun setInputCompleteListener(inputCompleteListener: InputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener
    }

}
