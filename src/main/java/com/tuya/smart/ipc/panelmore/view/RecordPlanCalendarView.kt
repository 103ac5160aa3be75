/*
 * Draws a week-by-hour recording plan as a grid of 168 cells (seven day columns, 24 hour rows) and
 * lets the user paint cells with the current recording mode by tapping or dragging. Cell geometry
 * is built only once the view first has a size, so plan strings passed in earlier are stored in
 * dataStr and applied right after the grid exists. Touch handling keeps a pressed cell and a
 * current cell, the draw pass previews the rectangle between them, and lifting the finger writes
 * that mode into every cell of the rectangle. getData and setData turn the grid into a JSON array
 * of seven 24-character strings and back, and onSelectedCallback fires after each change.
 */
package com.tuya.smart.ipc.panelmore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.camera.uiview.extend.drawTextWithCenter
import com.tuya.smart.camera.uiview.utils.ThemeUtils
import com.tuya.smart.camera.utils.DensityUtil
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.bean.RecordPlanCalendarBean
import java.text.DecimalFormat

// 录制计划中的日历 自定义VIEW
class RecordPlanCalendarView : View {

    companion object {
        const val TAG = "RecordPlanCalendarView"
    }

    private var mHeight = 0f
    private var mWidth = 0f

    /**
     * Row-major cell list: the index is hour * 7 + day, so cell 37 is day 2, hour 5. It stays
     * empty until the first size change.
     */
    private var datas = ArrayList<RecordPlanCalendarBean>()

    /**
     * The plan string last given to setData, kept both to apply after layout and as the baseline
     * that didChanged compares with.
     */
    private var dataStr = ""

    private val numPaint = Paint()
    private val bgPaint = Paint()
    private val linePaint = Paint()
    /**
     * The week header strip is topMargin tall, and hour labels are centred in the leftMargin
     * column.
     */
    private val topMargin = DensityUtil.dip2px(30f)
    private val leftMargin = DensityUtil.dip2px(58f)
    private val bottomMargin = DensityUtil.dip2px(8f)
    private val rightMargin = DensityUtil.dip2px(8f)
    private val dates = arrayOf("日", "一", "二", "三", "四", "五", "六")
    private var decimalFormat = DecimalFormat("00")
    /**
     * Mode '0' maps to colour 0, which is fully transparent, so unselected cells show only the
     * view background; any other char also falls back to 0 in onDraw.
     */
    private val modeColorMap = mapOf<Char, Int>(
        '0' to 0,
        '1' to Color.parseColor("#4463C7"),
        '2' to Color.parseColor("#C44638")
    )
    /**
     * The mode a tap or drag applies, and the mode selectAll writes.
     */
    var currentMode = '0'
    /**
     * Called after a drag ends, after selectAll or clearSelect, and after setData applies or fails
     * to parse a plan.
     */
    var onSelectedCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setBackgroundColor(
            ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_record_plan_calendar_bg
            ).data
        )
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12f).toFloat()

        bgPaint.style = Paint.Style.FILL_AND_STROKE

        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundColor(
            ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_record_plan_calendar_bg
            ).data
        )
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12f).toFloat()

        bgPaint.style = Paint.Style.FILL_AND_STROKE

        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(
            ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_record_plan_calendar_bg
            ).data
        )
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12f).toFloat()

        bgPaint.style = Paint.Style.FILL_AND_STROKE

        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }


    // 初始化数据，根据view宽高设定格子的宽高
    fun initData() {
        // Before layout the size is zero, so no cells are built and datas stays empty.
        if (mWidth != 0f && mHeight != 0f) {
            for (i in 0 until 168) {
                // The cell width and height do not depend on i. For example, at 7 * 40 px of
                // usable width each column is 40 px, and cell 10 sits in column 3, row 1.
                val w = (mWidth - leftMargin - rightMargin) / 7
                val h = (mHeight - topMargin - bottomMargin) / 24
                val left = leftMargin + i % 7 * w
                val top = topMargin + i / 7 * h

                val item =
                    RecordPlanCalendarBean(
                        i % 7,
                        i / 7,
                        RectF(left, top, left + w, top + h),
                        (i / 7).toString(),
                        '0'
                    )
                datas.add(item)
            }
        }
    }

    // view尺寸确定后进行数据初始化
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only on the first real size. Later size changes keep the old cells, which also
        // stops initData from appending a second set of 168.
        if (h > 0 && mWidth == 0f && mHeight == 0f) {
            mWidth = w.toFloat()
            mHeight = h.toFloat()

            initData()
            // Applies a plan that was passed in before any cells existed.
            if (dataStr.isNotEmpty()) {
                setData(dataStr)
            }
        }
    }

    override fun onDraw(c: Canvas?) {
        super.onDraw(c)
        // Skipped until the grid exists, because every position below is read from cell
        // rectangles.
        if (c != null && datas.isNotEmpty()) {
            // 绘制星期背景
            bgPaint.color = ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_record_plan_calendar_week_bg
            ).data
            c.drawRect(0f, 0f, mWidth, topMargin, bgPaint)
            // 设定星期文本颜色
            numPaint.color = ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_recordplan_calendar_week_textcolor
            ).data
            // 绘制星期文本
            dates.forEachIndexed { index, s ->
                val item = datas[index]
                // The first seven cells form row 0, so their centres give the x position of each
                // weekday label.
                c.drawTextWithCenter(s, item.rect.centerX(), topMargin / 2, numPaint)
            }

            // 设置时间文本颜色
            numPaint.color = ThemeUtils.getTypedValueByAttribute(
                context,
                R.attr.camera_panelmore_recordplan_calendar_time_textcolor
            ).data
            // 绘制时间文本
            for (i in 0 until 24) {
                // Cell i * 7 is column 0 of hour row i. Its top edge is where the hour label is
                // centred, so labels sit on the grid lines.
                val item = datas[i * 7]
                c.drawTextWithCenter("${decimalFormat.format(i)}:00", leftMargin / 2, item.rect.top, numPaint)
                if (i == 23) {
                    // The 24:00 label goes on the bottom edge of the last row, closing off the
                    // scale.
                    c.drawTextWithCenter("${decimalFormat.format(24)}:00", leftMargin / 2, item.rect.bottom, numPaint)
                }
            }

            // 绘制底层轮廓线
            c.drawRect(
                datas.first().rect.left,
                datas.first().rect.top,
                datas.last().rect.right,
                datas.last().rect.bottom,
                linePaint
            )
            // 绘制纵向的格子线
            for (i in 0 until 6) {
                // The right edges of columns 0 to 5 are enough, because the outline already draws
                // the right edge of column 6.
                val item = datas[i]
                c.drawLine(item.rect.right, item.rect.top, item.rect.right, datas.last().rect.bottom, linePaint)
            }
            // 绘制横向的格子线
            for (i in 0 until 23) {
                // The bottoms of rows 0 to 22 are drawn, and the outline covers the bottom of row
                // 23.
                val item = datas[i * 7]
                c.drawLine(item.rect.left, item.rect.bottom, datas.last().rect.right, item.rect.bottom, linePaint)
            }
            // 绘制格子的状态
            datas.forEach { item ->
                // 按下与当前格子之间的格子显示按下格子的状态
                val mode = if (item.inside(downItem, currentItem)) {
                    downItem?.mode
                } else {
                    item.mode
                }
                bgPaint.color = modeColorMap[mode] ?: 0
                // The 2 px inset on each side leaves a gap so the vertical grid lines stay visible
                // between filled cells.
                c.drawRect(item.rect.left + 2, item.rect.top, item.rect.right - 2, item.rect.bottom, bgPaint)

                numPaint.color = ThemeUtils.getTypedValueByAttribute(
                    context,
                    R.attr.camera_panelmore_recordplan_calendar_num_textcolor
                ).data
                c.drawTextWithCenter(item.text, item.rect.centerX(), item.rect.centerY(), numPaint)
            }
        }
    }

    /**
     * The cell under pointer 0 at the latest event. It is still set after the finger lifts.
     */
    private var currentItem: RecordPlanCalendarBean? = null
    /**
     * The cell where the current gesture began, or null when no gesture is active.
     */
    private var downItem: RecordPlanCalendarBean? = null

    // 处理事件逻辑
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 由于不需要处理多点触控，所以多点触碰就不管
        val pointerId = event.getPointerId(event.actionIndex)
        // Events from any other pointer are ignored, but the method still returns true.
        if (pointerId == 0) {
            currentItem = findTouchItem(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downItem = currentItem
                    // Tapping toggles the pressed cell: if it already has currentMode it becomes
                    // '0', otherwise it takes currentMode. Its new mode then becomes the mode for
                    // the whole drag, so a drag that starts on a selected cell clears cells.
                    downItem?.let { item ->
                        item.mode = if (item.mode == currentMode) {
                            '0'
                        } else {
                            currentMode
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {

                }
                // Cancel is treated like lift, so an interrupted drag still commits the rectangle.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    updateItemsMode(downItem, currentItem)
                    downItem = null
                    onSelectedCallback?.invoke()
                }
            }
            invalidate()
        }
        // Returning true for every event, including ACTION_DOWN, makes the view receive the moves
        // and lift of the gesture.
        return true
    }

    // 根据xy计算点击的格子
    private fun findTouchItem(event: MotionEvent): RecordPlanCalendarBean? {
        // Positions outside the grid are clamped to the nearest edge cell. For example, with 40 px
        // columns, x = leftMargin + 130 gives 3.25, which becomes column 3, and a touch in the
        // label column gives a negative value, which becomes column 0.
        val x = (((event.x - leftMargin) / datas.first().rect.width()).toInt()).coerceAtLeast(0).coerceAtMost(6)
        val y = (((event.y - topMargin) / datas.first().rect.height()).toInt()).coerceAtLeast(0).coerceAtMost(23)

        // The clamping keeps the index within 0..167.
        val index = y * 7 + x
        if (index >= 0 && datas.size > index) {
            return datas[index]
        }
        return null
    }

    // 将按下与抬起格子之间矩形区域内的格子设为按下格子的状态
    private fun updateItemsMode(
        downItem: RecordPlanCalendarBean?,
        upItem: RecordPlanCalendarBean?
    ) {
        downItem?.let {
            upItem?.let {
                // The rectangle's corners are the pressed cell and the lifted cell, in any order,
                // because min and max sort them.
                for (x in Math.min(downItem.x, upItem.x)..(Math.max(
                    downItem.x,
                    upItem.x
                ))) {
                    for (y in Math.min(downItem.y, upItem.y)..(Math.max(
                        downItem.y,
                        upItem.y
                    ))) {
                        val index = y * 7 + x
                        if (index >= 0 && datas.size > index) {
                            datas[index].mode = downItem.mode
                        }
                    }
                }
            }
        }
    }

    // 是否有选中的格子数据
    fun didSelected(): Boolean {
        return datas.any { it.mode != '0' }
    }

    // 是否有选中的连续录制格子
    fun didSelectedCont(): Boolean {
        return datas.any { it.mode == '1' }
    }

    // 是否有选中的事件录制格子
    fun didSelectedEvent(): Boolean {
        return datas.any { it.mode == '2' }
    }

    // 是否所有都为选择状态
    fun didSelectedAll(): Boolean {
        // This is true if no cell is '0', and also when datas is empty.
        return datas.all { it.mode != '0' }
    }

    // 当前值与初始值比较，是否改变
    fun didChanged(): Boolean {
        // This is false right after setData applies a plan, as long as that input is written the
        // same way getData writes it.
        return dataStr != getData()
    }

    // 选择所有格子数据为当前模式：连续录制或事件录制
    fun selectAll() {
        datas.forEach {
            it.mode = currentMode
        }
        postInvalidate()
        onSelectedCallback?.invoke()
    }

    // 清空所有格子数据
    fun clearSelect() {
        datas.forEach {
            it.mode = '0'
        }
        postInvalidate()
        onSelectedCallback?.invoke()
    }

    // 生成数据：七个字符串组成的json数组，每个字符串有24个char数据
    fun getData(): String {
        // Output is day-major: string x holds column x, and char i is hour i. Cell 37 (day 2, hour
        // 5) is therefore char 5 of string 2.
        val jsonArray = JSONArray()
        for (x in 0 until 7) {
            val chars = Array(24) { i ->
                val item = datas[i * 7 + x]
                item.mode
            }
            jsonArray.add(chars.joinToString(""))
        }
        return jsonArray.toString()
    }

    // 解析数据并进行显示
    fun setData(data: String?) {
        // With null or empty input, the baseline becomes the grid's current content instead of an
        // empty string.
        if (data.isNullOrEmpty()) {
            dataStr = getData()
            return
        }
        dataStr = data
        // Before layout the data is only stored, and onSizeChanged applies it later.
        if (datas.isEmpty()) {
            return
        }
        try {
            val arrayOf = JSONObject.parseArray(data)
            for (i in 0 until 7) {
                // Each element is read as text. Any char becomes a mode as it is, and chars that
                // are not in modeColorMap draw as transparent.
                val chars = arrayOf[i].toString().toCharArray()
                for (y in 0 until 24) {
                    val item = datas[y * 7 + i]
                    item.mode = chars[y]
                }
            }
            postInvalidate()
            onSelectedCallback?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "Json parse error: $data")
            clearSelect()
        }

    }
}
