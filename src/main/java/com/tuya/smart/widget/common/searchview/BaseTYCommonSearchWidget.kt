/*
 * Builds a search input on a LinearLayout whose views come from a subclass. The constructor
 * inflates the subclass layout into this view, lets the subclass find its views and run its own
 * setup, applies the shared hint and max-count attributes, and then makes the keyboard's search
 * action report the current text to the registered OnSearchListener. Every abstract hook is called
 * from the base constructor. getSearchEditText() therefore has to return the field that
 * onCustomLayoutInflated() fills.
 */
package com.tuya.smart.widget.common.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.getStringOrThrow
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.common.clearedittext.TYCommonClearEditText
import com.tuya.smart.widget.common.searchview.api.ITYCommonSearchWidget
import com.tuya.smart.widget.common.searchview.api.OnSearchListener

/**
 * 带有搜索功能的输入框控件基类
 */
abstract class BaseTYCommonSearchWidget
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ITYCommonSearchWidget {

    /**
     * 搜索 listener
     */
    private var searchListener: OnSearchListener? = null

    init {
        // Runs the whole setup sequence while the base constructor is still running, before any
        // code in the subclass constructor.
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // 加载布局
        LayoutInflater.from(context).inflate(getCustomLayoutId(), this)
        // This call has to come right after inflation. The attribute setters and the editor-action
        // wiring below reach the edit text through getSearchEditText(), which stays null until the
        // subclass has looked it up.
        onCustomLayoutInflated()
        // 进行子类自己的初始化工作
        onInit(attrs)
        // 解析公有的自定义属性
        attrs?.let {
            // The shared attributes are read only when an AttributeSet was given. A view created
            // in code without attributes keeps the edit text's own hint and max count.
            val ta = context.obtainStyledAttributes(it, R.styleable.TYCommonSearchView)
            // getStringOrThrow throws when the attribute is absent. runCatching turns that case
            // into "", so a missing attribute sets an empty hint.
            setSearchInputHint(kotlin.runCatching { ta.getStringOrThrow(R.styleable.TYCommonSearchView_ty_common_sv_inputHint) }.getOrDefault(""))
            // The value is 0 when the attribute is absent.
            setSearchInputMaxCount(ta.getInt(R.styleable.TYCommonSearchView_ty_common_sv_inputMaxCount, 0))
            ta.recycle()
        }
        // 设置 键盘搜索按钮
        getSearchEditText()?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        // 设置键盘搜索 回调
        getSearchEditText()?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returning true consumes only the search action. Any other IME action returns false
            // and gets the editor's default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Does nothing if no listener has been set.
                    searchListener?.onSearch(getInputText())
                    return true
                }
                return false
            }

        })
    }

    /**
     * 子类进行自己的初始化工作
     */
    protected abstract fun onInit(attrs: AttributeSet?)

    /**
     * 返回子类自定义的布局id
     * @return 返回自定义的布局id
     */
    protected abstract fun getCustomLayoutId(): Int

    /**
     * 自定义布局加载完成时的回调，此时子类可在此查找各控件id
     */
    protected abstract fun onCustomLayoutInflated()

    /**
     * 获取输入框控件
     * @return 返回输入框控件
     */
    protected abstract fun getSearchEditText(): TYCommonClearEditText?

    override fun setSearchInputHint(hint: String?) {
        // Both setters do nothing when the subclass has no edit text.
        getSearchEditText()?.setEditHint(hint)
    }

    override fun setSearchInputMaxCount(count: Int) {
        getSearchEditText()?.setMaxInputCount(count)
    }

    override fun setOnSearchListener(listener: OnSearchListener?) {
        // Keeps one listener; a later call replaces it, and null stops search callbacks.
        this.searchListener = listener
    }

}
