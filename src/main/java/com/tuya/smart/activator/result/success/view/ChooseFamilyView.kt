/*
 * Shows a list of text labels as selectable chips that run left to right and wrap into rows.
 * setDataSource rebuilds one inflated TextView per entry. onMeasure and onLayout walk the children
 * with the same wrapping rule, one to size the view and one to place them. A tap on a child
 * restyles it, records its index and passes that index to the lambda given to setOnClickListener.
 */
package com.tuya.smart.activator.result.success.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.activator.reslut.R

class ChooseFamilyView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Index of the highlighted child, or -1 for none. setDataSource does not reset it, so a
     * rebuilt list highlights whatever child sits at the old index.
     */
    private var mSelectIndex = -1

    private var mListener: ((Int) -> Unit)? = null

    data class Entry(val desc: String, val isSelected: Boolean)

    private val mDataSource: MutableList<Entry> = mutableListOf()

    @JvmOverloads
    constructor (context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * This runs after mDataSource is created because the list is declared above; the list is still
     * empty here, so the call only clears children.
     */
    init {
        initializeViews()
    }

    private fun initializeViews() {
        removeAllViews()
        for (i in mDataSource.indices) {
            val entry = mDataSource[i]
            // Children are added in list order, so a child's index equals its entry's index, which
            // onClick and changeSelectedItem rely on.
            val tv = View.inflate(context, R.layout.config_item_text_view, null) as TextView
            tv.text = entry.desc
            tv.setOnClickListener(this@ChooseFamilyView)
            if (i == mSelectIndex) {
                tv.setBackgroundResource(R.drawable.config_text_view_shape2)
                tv.setTextColor(tv.resources.getColor(R.color.ty_theme_color_m1_n1))
            } else {
                tv.setBackgroundResource(R.drawable.config_text_view_shape)
                tv.setTextColor(tv.resources.getColor(R.color.ty_theme_color_b6_n3))
            }
            addView(tv)
        }
    }

    fun setDataSource(newDataSource: List<Entry>) {
        mDataSource.clear()
        mDataSource.addAll(newDataSource)
        initializeViews()
    }

    // Places children left to right, wrapping to a new row when the next one would not fit
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var cur_l = 0
        var cur_t = PADDING_VER
        var line_max_h = 0
        for (i in mDataSource.indices) {
            val v = getChildAt(i)
            line_max_h = Math.max(line_max_h, v.measuredHeight)
            // Example with a 500 px wide view and 200 px children: the first child fits (0 + 200 +
            // 50 < 500) at x 0, and the second gives 250 + 200 + 50 = 500, which meets the limit,
            // so it starts a new row.
            if (cur_l + v.measuredWidth + PADDING_HOR >= measuredWidth) {
                cur_l = 0
                // The next row begins below the tallest child seen so far on this row, plus the
                // vertical gap.
                cur_t += line_max_h + PADDING_VER
                line_max_h = 0
            }

            v.layout(cur_l, cur_t, cur_l + v.measuredWidth, cur_t + v.measuredHeight)
            cur_l += v.measuredWidth + PADDING_HOR
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Each child gets the parent's specs unchanged, so it is measured against the full width
        // and height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var cur_l = 0
        // Height starts with one vertical gap and gains tallest child plus gap for each finished
        // row. Two 40 px children on separate rows give 30 + 70 + 70 = 170.
        var measureHeight = PADDING_VER
        var line_max_h = 0
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            line_max_h = Math.max(line_max_h, v.measuredHeight)
            if (cur_l + v.measuredWidth + PADDING_HOR >= width) {
                measureHeight += line_max_h + PADDING_VER
                line_max_h = 0
                cur_l = 0
            }
            cur_l += v.measuredWidth + PADDING_HOR
            // After a wrap, the reset maximum is seeded with the child that opened the new row.
            if (line_max_h == 0) {
                line_max_h = v.measuredHeight
            }
        }
        measureHeight += line_max_h + PADDING_VER

        // minimumHeight acts as a floor on the reported height.
        if (measureHeight < minimumHeight) {
            setMeasuredDimension(width, minimumHeight)
        } else {
            setMeasuredDimension(width, measureHeight)
        }
    }

    companion object {
        private const val PADDING_HOR = 50
        private const val PADDING_VER = 30
    }

    /**
     * Finds the tapped child by identity. The restyle must run before mSelectIndex changes,
     * because changeSelectedItem reads the old index to clear its style.
     */
    override fun onClick(v: View) {
        for (i in 0 until childCount) {
            if (getChildAt(i) === v) {
                changeSelectedItem(i)
                mSelectIndex = i
                if (mListener != null) {
                    mListener!!.invoke(i)
                }
                return
            }
        }
    }

    /**
     * The old child is fetched with a nullable cast, so an index left stale by a shorter list is
     * skipped. The new position must be a TextView child.
     */
    private fun changeSelectedItem(newPosition: Int) {
        //Remove selected state on current item
        if (mSelectIndex != -1) {
            (getChildAt(mSelectIndex) as? TextView)?.setBackgroundResource(R.drawable.config_bind_text_view_shape)
            (getChildAt(mSelectIndex) as? TextView)?.setTextColor(
                resources.getColor(R.color.ty_theme_color_m1_n1)
            )
        }
        //Set selected state on new item
        (getChildAt(newPosition) as TextView).setBackgroundResource(R.drawable.config_bind_text_view_shape2)
        (getChildAt(newPosition) as TextView).setTextColor(
            resources.getColor(R.color.ty_theme_color_b6_n3)
        )
    }

    /**
     * This overload takes a Kotlin lambda and is separate from View.setOnClickListener. Passing
     * null stops index reports, but children still route taps to onClick.
     */
    fun setOnClickListener(listener: ((Int) -> Unit)?) {
        mListener = listener
    }
}
