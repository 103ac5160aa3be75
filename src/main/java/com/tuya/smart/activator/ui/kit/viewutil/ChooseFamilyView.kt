/*
 * Shows text labels as inflated TextViews in rows that wrap, and lets the user highlight one of
 * them. setDataSource replaces the entries and rebuilds one child per entry. onMeasure and
 * onLayout place the children left to right and start a new row when the next child would not fit.
 * onClick finds the clicked child's index, restyles the old and new child, and passes the index to
 * the lambda given to setOnClickListener.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.activator.ui.kit.R

class ChooseFamilyView : ViewGroup, View.OnClickListener {
    companion object {
        private const val PADDING_HOR = 50
        private const val PADDING_VER = 30
    }

    /**
     * A value of -1 means nothing is selected. The value is kept across setDataSource, so after a
     * rebuild the child at the old index is highlighted again.
     */
    private var selectIndex: Int = -1
    private var mListener: ((Int) -> Unit)?= null
    private val mDataSource = mutableListOf<Entry>()

    constructor(context: Context) : super(context){
        initializeViews(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initializeViews(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initializeViews(context)
    }

    private fun initializeViews(context: Context) {
        // Every constructor calls this while mDataSource is still empty, so those calls only clear
        // the children; setDataSource does the real build.
        removeAllViews()
        mDataSource.forEachIndexed { index, i ->
             val textView = View.inflate(context, R.layout.config_text_view_item,null) as TextView
             textView.text = i.desc
             textView.setOnClickListener(this)
             if (index == selectIndex) {
                 textView.setBackgroundResource(R.drawable.config_text_view_shape2)
                 textView.setTextColor(Color.parseColor("#FFFFFF"))
             } else {
                 textView.setBackgroundResource(R.drawable.config_text_view_shape)
                 textView.setTextColor(Color.parseColor("#A2A3AA"))
             }
             addView(textView)
        }
    }

    fun setDataSource(newDataSource: List<Entry>) {
        mDataSource.clear()
        mDataSource.addAll(newDataSource)
        initializeViews(context)
    }



    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var startX = 0
        var startY = PADDING_VER
        var maxHeight = 0
        mDataSource.forEachIndexed { index, s ->
            val childView = getChildAt(index)
            maxHeight = maxHeight.coerceAtLeast(childView.measuredHeight)

            // This uses the same wrap test as onMeasure, so rows break at the same children.
            // Reading children by data-source index works because each entry adds exactly one
            // child.
            if (childView.measuredWidth + startX + PADDING_HOR >= measuredWidth) {
                startX = 0
                startY += maxHeight + PADDING_VER
                maxHeight = 0
            }
            childView.layout(startX, startY, startX + childView.measuredWidth, startY + childView.measuredHeight)
            startX += childView.measuredWidth + PADDING_HOR
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var startX = 0
        var startY: Int = PADDING_VER
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            maxHeight = Math.max(maxHeight, child.measuredHeight)

            // A row wraps when the child's width plus the current x plus the gap reaches the
            // width. For example, with a width of 300 and children 100 wide, the first child takes
            // x 0 and moves x to 150. The second child wraps, since 100+150+50=300.
            if (child.measuredWidth + startX + PADDING_HOR >= maxWidth) {
                startY += maxHeight + PADDING_VER
                maxHeight = 0
                startX = 0
            }
            startX += child.measuredWidth + PADDING_HOR
            if (maxHeight == 0) {
                maxHeight = child.measuredHeight
            }
        }
        // This adds the last row's height and a bottom gap. The height is then raised to
        // minimumHeight if smaller, while the width is always the full spec size.
        startY += maxHeight + PADDING_VER
        if (startY < minimumHeight) {
            setMeasuredDimension(maxWidth, minimumHeight)
        } else {
            setMeasuredDimension(maxWidth, startY)
        }
    }

    data class Entry(val desc: String, val isSelected: Boolean)

    override fun onClick(v: View) {
        for(index in 0 until childCount) {
            if (getChildAt(index) == v) {
                // The restyle runs before selectIndex is updated because changeSelectedItem uses
                // the old index to reset the previously selected child.
                changeSelectedItem(index)
                selectIndex = index
                mListener?.invoke(index)
                return
            }
        }
    }

    private fun changeSelectedItem(newPosition : Int) {
        if (selectIndex != -1) {
            (getChildAt(selectIndex) as? TextView)?.setBackgroundResource(R.drawable.config_text_view_shape)
            (getChildAt(selectIndex ) as? TextView)?.setTextColor(Color.parseColor("#A2A3AA"))
        }
        (getChildAt(newPosition) as TextView).setBackgroundResource(R.drawable.config_text_view_shape2)
        (getChildAt(newPosition) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * This overload takes a lambda that receives the clicked index, while each child's own click
     * listener is this view.
     */
    fun setOnClickListener(listener: ((Int) -> Unit)?) {
        mListener = listener
    }
}
