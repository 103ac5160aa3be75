/*
 * Inflates a message bubble with four arrow image views, reads the arrow direction and text from
 * XML attributes, and shows only the arrow that matches the direction. Every constructor ends in
 * the three-argument one, which calls init. init inflates the layout and looks up the views before
 * it reads the attributes, so initUI can apply direction and text to views that already exist.
 * setArrowDirection and setContent can also be called later to change the bubble.
 * mCpArrowDirection keeps the last value passed, even a value that matches no arrow.
 */
package com.tuya.smart.widget.common.popover

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView

class TYCommonTextPopover : RelativeLayout, ITYCommonTextPopover {

    companion object {
        /**
         * These four codes are the integers expected from the arrowDirection XML attribute. Any
         * other value changes no arrow visibility or gravity.
         */
        val ARROW_DIRECTION_LEFT = 0
        val ARROW_DIRECTION_TOP = 1
        val ARROW_DIRECTION_RIGHT = 2
        val ARROW_DIRECTION_BOTTOM = 3
    }

    var mIvArrowLeft: TYImageView? = null
    var mIvArrowTop: TYImageView? = null
    var mIvArrowRight: TYImageView? = null
    var mIvArrowBottom: TYImageView? = null
    var mTvMsg: TYTextView? = null
    var mOptionContent: String? = null
    var mCpArrowDirection: Int = ARROW_DIRECTION_LEFT

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ty_common_text_popover_layout, this)
        mTvMsg = findViewById(R.id.tv_msg)
        mIvArrowLeft = findViewById(R.id.iv_arrow_left)
        mIvArrowTop = findViewById(R.id.iv_arrow_top)
        mIvArrowRight = findViewById(R.id.iv_arrow_right)
        mIvArrowBottom = findViewById(R.id.iv_arrow_bottom)

        // 获取自定义属性
        val typedArray = context?.obtainStyledAttributes(
            attrs,
            R.styleable.TYCommonTextPopover,
            defStyleAttr,
            0
        )

        // typedArray is null only when context is null. In that case the defaults stay: the left
        // direction and null content, so the layout's own text is kept.
        typedArray?.run {
            mCpArrowDirection =
                getInt(R.styleable.TYCommonTextPopover_ty_common_clp_arrowDirection, ARROW_DIRECTION_LEFT)
            mOptionContent = getString(R.styleable.TYCommonTextPopover_ty_common_ctp_content)

            // recycle returns the array to the system pool, so it has to come after both reads.
            recycle()
        }

        initUI()

    }

    private fun initUI() {
        // 初始化箭头方向
        setArrowDirection(mCpArrowDirection)

        // 选项文本
        setContent(mOptionContent)
    }

    override fun setContent(content: String?) {
        // Null content is ignored rather than clearing the text, so the previous message stays on
        // screen.
        content?.let {
            mTvMsg?.text = it
        }
    }

    override fun setArrowDirection(direction: Int) {
        mCpArrowDirection = direction
        // Each known code leaves exactly one arrow visible. Left and right keep the text
        // left-aligned, while top and bottom center it. For example, direction 1 shows only
        // mIvArrowTop and centers mTvMsg.
        if (direction == ARROW_DIRECTION_LEFT) {
            mIvArrowLeft?.isVisible = true
            mIvArrowTop?.isVisible = false
            mIvArrowRight?.isVisible = false
            mIvArrowBottom?.isVisible = false
            mTvMsg?.gravity = Gravity.LEFT
        } else if (direction == ARROW_DIRECTION_RIGHT) {
            mIvArrowLeft?.isVisible = false
            mIvArrowTop?.isVisible = false
            mIvArrowRight?.isVisible = true
            mIvArrowBottom?.isVisible = false
            mTvMsg?.gravity = Gravity.LEFT
        } else if (direction == ARROW_DIRECTION_TOP) {
            mIvArrowLeft?.isVisible = false
            mIvArrowTop?.isVisible = true
            mIvArrowRight?.isVisible = false
            mIvArrowBottom?.isVisible = false
            mTvMsg?.gravity = Gravity.CENTER
        } else if (direction == ARROW_DIRECTION_BOTTOM) {
            mIvArrowLeft?.isVisible = false
            mIvArrowTop?.isVisible = false
            mIvArrowRight?.isVisible = false
            mIvArrowBottom?.isVisible = true
            mTvMsg?.gravity = Gravity.CENTER
        }
    }

}
