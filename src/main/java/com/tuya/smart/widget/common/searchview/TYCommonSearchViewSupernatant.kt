/*
 * A search bar widget that finds its container, icon and clearable edit text after its layout is
 * inflated, then styles them from XML attributes. onInit reads the background, height and icon
 * attributes, substitutes default drawables for missing ones, applies all three through the public
 * setters, and then wires listeners. Tapping the icon reports the current text to the one stored
 * click callback. Text changes pass through a single internal watcher to the one watcher most
 * recently supplied. Every setter works on the looked-up views through null-safe calls, so it does
 * nothing if a view was not found.
 */
package com.tuya.smart.widget.common.searchview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout

import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.common.clearedittext.TYCommonClearEditText

class TYCommonSearchViewSupernatant : BaseTYCommonSearchWidget, ITYCommonSearchViewSupernatant {
    private var llSearch: LinearLayout? = null
    private var imgSearch: TYImageView? = null
    private var cet: TYCommonClearEditText? = null
    /**
     * Holds the most recent non-null background; a null passed to the setter leaves it unchanged.
     */
    private var svBg: Drawable? = null
    /**
     * Stays 0 if context is null during onInit, and initUI then sets the container height to 0.
     */
    private var svHeight = 0
    private var mSearchDrawable: Drawable? = null
    /**
     * Single slot: setting a new callback replaces the old one.
     */
    private var mSearchListener: SearchClickCallBack? = null
    /**
     * Single slot read at each text event, so a watcher supplied after initListener still receives
     * events.
     */
    private var mEditTextWatcher: TextWatcher? = null

    /**
     * The layout must contain ll_search, ty_img_search and ty_common_cet_supernatant, which
     * onCustomLayoutInflated looks up.
     */
    override fun getCustomLayoutId(): Int = R.layout.ty_common_searchview_supernatant

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onCustomLayoutInflated() {
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.ty_img_search)
        cet = findViewById(R.id.ty_common_cet_supernatant)
    }

    override fun onInit(attrs: AttributeSet?) {
        // If context is null, no attributes or defaults are loaded, so the drawables stay null and
        // the height stays 0.
        context?.apply {
            val typedArray = obtainStyledAttributes(attrs, R.styleable.TYCommonSearchView)
            svBg = TyThemeViewHelper.getDrawable(typedArray, R.styleable.TYCommonSearchView_ty_common_sv_background)
            // Falls back to the dp_48 dimension resource when the height attribute is absent.
            svHeight = TyThemeViewHelper.getDimensionPixelSize(typedArray,R.styleable.TYCommonSearchView_ty_common_sv_height, resources.getDimensionPixelSize(R.dimen.dp_48))
            mSearchDrawable = TyThemeViewHelper.getDrawable(typedArray, R.styleable.TYCommonSearchView_ty_common_sv_searchIcon)
            // The array is released before the fallbacks, which only read resources and do not
            // need it.
            typedArray.recycle()
            if (null == svBg) {
                svBg = resources.getDrawable(R.drawable.ty_common_searchview_bg_b2)
            }

            if (null == mSearchDrawable) {
                mSearchDrawable = resources.getDrawable(R.drawable.ty_common_ic_search)
            }
        }
        // Runs after the values are resolved, so the setters receive the final background, height
        // and icon.
        initUI()
        initListener()
    }

    //初始化UI
    private fun initUI() {
        //设置搜索框背景
        setSearchViewBackground(svBg)
        //设置搜索框高度
        setSearchHeight(svHeight)
        //设置搜索框图标
        setSearchIcon(mSearchDrawable)
    }


    //----------------对外功能实现----------------
    // 搜索editText
    override fun getSearchEditText(): TYCommonClearEditText? {
        return cet
    }

    // 设置背景
    override fun setSearchViewBackground(bg: Drawable?) {
        // A null drawable is ignored, which keeps the current background.
        bg?.let {
            svBg = bg
            llSearch?.background = bg
        }
    }

    //设置高度
    override fun setSearchHeight(svHeight: Int) {
        llSearch?.apply {
            // Changes the existing layout params in place and does nothing when the container has
            // none yet.
            layoutParams?.height = svHeight
        }
    }

    //初始化listener
    private fun initListener() {
        imgSearch?.setOnClickListener {
            // Sends the current text, which is an empty string when the edit text is missing.
            mSearchListener?.onClickCallBack(getInputText())
        }
        // Installed once; each callback forwards to whatever mEditTextWatcher holds at that
        // moment, or to nothing if it is null.
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
            }

        })
    }

    // 设置搜索框图标
    override fun setSearchIcon(searchIcon: Drawable?) {
        // A null icon is ignored and keeps the current image.
        searchIcon?.let {
            imgSearch?.apply {
                setImageDrawable(searchIcon)
            }
        }
    }

    // 设置点击搜索点击
    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        mSearchListener = searchListener
    }

    // 获取搜索框内容
    override fun getInputText(): String {
        // Never returns null: a missing edit text yields "".
        return cet?.getEditTextContent() ?: ""
    }


    // 添加搜索框内容监听
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // Replaces any previous watcher rather than adding another, so only the latest one is
        // called.
        mEditTextWatcher = textWatcher
    }

    /**
     * Returns the same instance as getSearchEditText.
     */
    override fun getCommonClearEditText(): TYCommonClearEditText? {
        return cet
    }
}
