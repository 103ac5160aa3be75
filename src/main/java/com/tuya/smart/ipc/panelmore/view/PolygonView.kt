/*
 * Draws one detection-area polygon onto a host view's canvas and reshapes it by touch, either
 * dragging the whole shape or a single vertex. It is not a View itself. The host calls draw, and
 * on a touch calls insidePolygon to pick the mode and vertex. It then feeds later events to
 * onTouchEvent and repaints through parentView. insidePolygon hit-tests against the mPath last
 * built by draw, and vertices are kept within 0..width and 0..height.
 */
package com.tuya.smart.ipc.panelmore.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import com.tuya.smart.camera.utils.DensityUtil
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import kotlin.math.abs

/**
 * 多边形检测区域自定义View
 * PolygonView都采用PointF代替Point类型
 */
class PolygonView {
    /**
     * This view receives postInvalidate after each change; while it is null, edits still apply but
     * nothing repaints.
     */
    var parentView: View? = null

    /**
     * 多边形检测框数据
     */
    var polygonBean = CameraPolygonDetectionAreaBean()

    /**
     * 填充颜色
     */
    var fillColor = "#33EB4343"

    /**
     * 线条颜色
     */
    var strokeColor = "#EE2424"


    companion object {
        private const val TOUCH_MODE_DRAG = 0
        private const val TOUCH_MODE_DEFORM = 1
    }

    /**
     * Position of the previous event; each MOVE applies its difference from this as the offset.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    private val mPath = Path()
    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        mPaint.strokeWidth = DensityUtil.dip2px(1f)
        mPointPaint.style = Paint.Style.FILL_AND_STROKE
        mPointPaint.strokeWidth = DensityUtil.dip2px(14f)
        mPointPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * 触摸的点
     */
    private var mTouchPointF: PointF? = null

    /**
     * 触摸模式
     */
    private var mTouchMode = TOUCH_MODE_DRAG

    /**
     * 当前选择点
     */
    private var mDistancePoint = PointF()

    /**
     * Fills and then outlines the same closed path with one shared paint, switching style and
     * color between the two passes.
     */
    fun draw(canvas: Canvas){
        mPath.reset()
        polygonBean.pointArray.forEachIndexed { index, pointF ->
            if (index == 0){
                mPath.moveTo(pointF.x,pointF.y)
            }else{
                mPath.lineTo(pointF.x,pointF.y)
            }
        }
        mPath.close()
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.color = Color.parseColor(fillColor)
        canvas.drawPath(mPath,mPaint)

        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.parseColor(strokeColor)
        canvas.drawPath(mPath,mPaint)

        // Vertex handles are drawn from pointFloatArray, so edits refresh it through
        // updatePointFloatArray.
        if (polygonBean.isSelected){
            //画顶点
            polygonBean.pointFloatArray.let {
                mPointPaint.color = Color.parseColor(strokeColor)
                canvas.drawPoints(it,mPointPaint)
            }
        }
    }

    /**
     * 判断触摸是否在多边形（包括顶点）内
     */
    fun insidePolygon(event: MotionEvent): Boolean {
        if (polygonBean.isSelected){
            // Each vertex gets a 100-pixel square hit box centred on it. Scanning from the last
            // vertex down means a later vertex wins where boxes overlap.
            val bigArea = 50//增大顶点触摸范围 方便拖动
            for (i in (polygonBean.pointArray.size - 1) downTo 0){
                val point = polygonBean.pointArray[i]
                val rectf = RectF(point.x - bigArea, point.y - bigArea, point.x + bigArea, point.y + bigArea)
                if (rectf.contains(event.x,event.y)){
                    // Keeps the list's own PointF, so deform edits the polygon in place.
                    mTouchPointF = point
                    mTouchMode = TOUCH_MODE_DEFORM
                    return true
                }
            }
        }

        val rectF = RectF()
        // Region.setPath needs a clip region, so the path's bounds are used. The bounds and the
        // touch point are both truncated to ints.
        mPath.computeBounds(rectF, true)
        val region = Region()
        region.setPath(mPath, Region(rectF.left.toInt(), rectF.top.toInt(),
                rectF.right.toInt(),rectF.bottom.toInt()))
       return if (region.contains(event.x.toInt(), event.y.toInt())) {
            mTouchMode = TOUCH_MODE_DRAG
            true
        } else {
            false
        }
    }

    fun onTouchEvent(event: MotionEvent) : Boolean{
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (mTouchMode == TOUCH_MODE_DEFORM) {
                    deform(event)
                } else {
                    drag(event)
                }
                postInvalidate()
            }
        }
        // Updated on every action, so the DOWN position seeds the offset of the first MOVE.
        mLastX = event.x
        mLastY = event.y
        return true
    }

    /**
     * 重绘
     */
    private fun postInvalidate() {
        parentView?.postInvalidate()
    }

    /**
     * 拖动多边形
     */
    private fun drag(event: MotionEvent) {
        // 平移多边形时，保证所有顶点都在界面范围内。
        var isInsideX = true
        var isInsideY = true
        // The check runs per axis. If any vertex would leave 0..width, no vertex moves in x, but
        // all can still move in y. For example, with width 100, a vertex at x 95 and dx 10 gives
        // 105, so x is frozen for the whole shape.
        polygonBean.pointArray.forEach {
            if (it.x + event.x - mLastX > polygonBean.width || it.x + event.x - mLastX < 0) {
                isInsideX = false
            }
            if (it.y + event.y - mLastY > polygonBean.height || it.y + event.y - mLastY < 0) {
                isInsideY = false
            }
        }
        polygonBean.pointArray.forEach {
            // 平移多边形
            if (isInsideX) {
                it.x = it.x + (event.x - mLastX)
            }
            if (isInsideY) {
                it.y = it.y + (event.y - mLastY)
            }
        }
        polygonBean.updatePointFloatArray()
        postInvalidate()
    }

    /**
     * 修改多边形
     */
    private fun deform(event: MotionEvent) {
        mTouchPointF?.let {
            //记录之前点数据
            val oldX = it.x
            val oldY = it.y
            // 平移触摸点的同时保证点在界面范围内
            it.x = it.x + (event.x - mLastX)
            it.y = it.y + (event.y - mLastY)
            // Clamps the moved vertex back into 0..width and 0..height.
            it.x = minOf(it.x, polygonBean.width)
            it.x = maxOf(it.x, 0f)
            it.y = minOf(it.y, polygonBean.height)
            it.y = maxOf(it.y, 0f)

            // A four-point non-polygon is kept axis-aligned. The moved vertex passes its x to its
            // "next" point and its y to its "previous" one. For example, moving vertex 0 sets
            // vertex 3's x and vertex 1's y.
            if (!polygonBean.isPolygon && polygonBean.pointArray.size == 4) {
                /*********************** 根据新的顶点位置，获取下一个点、上一个点 **********************/
                val list = polygonBean.pointArray
                val preIndex = list.indexOf(it)
                val nextPointF = when (preIndex) {
                    0 -> list[3]
                    1 -> list[2]
                    2 -> list[1]
                    3 -> list[0]
                    else -> null
                }
                val previousPointF = when (preIndex) {
                    0 -> list[1]
                    1 -> list[0]
                    2 -> list[3]
                    3 -> list[2]
                    else -> null
                }
                // A side under minLen is refused only when the move shrinks it further, so an
                // already short side can still grow. Only the offending axis is restored.
                if (previousPointF != null && abs(it.x - previousPointF.x) < polygonBean.minLen
                    && abs(it.x - previousPointF.x) < abs(oldX - previousPointF.x)) {
                    it.x = oldX
                }
                if (nextPointF != null) {
                    if (abs(it.y - nextPointF.y) < polygonBean.minLen
                        && abs(it.y - nextPointF.y) < abs(oldY - nextPointF.y)) {
                        it.y = oldY
                    }
                }
                nextPointF?.x = it.x
                previousPointF?.y = it.y
            }

            polygonBean.updatePointFloatArray()
            postInvalidate()
            mDistancePoint.x = it.x
            mDistancePoint.y = it.y
        }

    }

}
