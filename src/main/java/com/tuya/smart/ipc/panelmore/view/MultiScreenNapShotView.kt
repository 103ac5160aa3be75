/*
 * Polygons are rebuilt from the stored beans only in notifyDataSetChanged, so updateItems alone
 * changes nothing on screen. Each polygon draws itself in list order, so later areas paint over
 * earlier ones. A touch down picks one polygon, makes it the only selected area, and every later
 * event of that gesture goes to it.
 */
package com.tuya.smart.ipc.panelmore.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * Draws the areas being edited over the camera's picture, one [PolygonView] each; a touch selects
 * the area under it (the selected one first) and drags or reshapes it.
 */
class MultiScreenNapShotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val mPolygons = mutableListOf<PolygonView>()
    private var mItems: List<CameraPolygonDetectionAreaBean> = emptyList()
    private var mTouched: PolygonView? = null

    /**
     * Stores the list only; notifyDataSetChanged must follow for the change to show.
     */
    fun updateItems(items: List<CameraPolygonDetectionAreaBean>) {
        mItems = items
    }

    fun notifyDataSetChanged() {
        mPolygons.clear()
        mItems.forEach { bean ->
            mPolygons.add(PolygonView().also {
                it.parentView = this
                it.polygonBean = bean
            })
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPolygons.forEach { it.draw(canvas) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // sortedByDescending on a boolean puts true first and is stable, so where areas
            // overlap the selected one wins and the rest keep list order; firstOrNull gives null
            // when no area contains the point.
            mTouched = mPolygons.sortedByDescending { it.polygonBean.isSelected }
                .firstOrNull { it.insidePolygon(event) }
            mTouched?.let { touched ->
                mPolygons.forEach { it.polygonBean.isSelected = it == touched }
                invalidate()
            }
        }
        // When nothing was hit on down, returning false declines the gesture, so Android sends no
        // more of its events here.
        val touched = mTouched ?: return false
        // Cleared before forwarding, so the up or cancel still reaches the polygon and the next
        // gesture starts without a target.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            mTouched = null
        }
        return touched.onTouchEvent(event)
    }
}
