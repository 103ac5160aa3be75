/*
 * Shows a full-window mask that darkens the screen and cuts a transparent hole over a target view,
 * with an optional arrow image and a custom view placed below the hole. A Builder fills unset
 * options with defaults, copies them into a new GuideView and wires the click handling. show()
 * returns early if Helper reports this guide as already shown. Otherwise it registers a
 * global-layout listener and a layout-change listener on the target, adds itself to the activity's
 * decor view and posts true to a LiveData whose observer records the showing through Helper. The
 * first global layout in which the target has a non-zero size computes the hole's center, radius
 * and child views; later layout changes shift the offsets and redraw, and hide() detaches
 * everything and resets part of the state.
 */
package com.tuya.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.api.R
import com.tuya.smart.utils.DensityUtil

/**
 * @description 引导布局
 */
class GuideView(
    private val ctx: Context,
    val targetView: View
) : RelativeLayout(ctx), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Log tag used by every log call in this class and its Builder.
     */
    companion object {
        private val TAG = GuideView::class.java.simpleName
    }

    /**
     * 绘制阴影的形状
     */
    enum class AnchorShape {
        // Default
        CIRCULAR,
        /**
         * Drawn as a rounded rectangle whose corner radius is highlightRadius; its bounds come
         * from the target's size and from isContain.
         */
        RECTANGULAR
    }

    /**
     * 箭头的位置
     */
    enum class Direction {
        /**
         * Only BOTTOM sets arrow margins in createArrowAndCustomView; any other value leaves the
         * arrow with default placement and logs a warning.
         */
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    /**
     * 监听回调
     */
    interface OnPositiveClickCallback {
        /**
         * Receives whichever view was clicked: the GuideView itself, or the positive view when one
         * is set.
         */
        fun onGuideViewClicked(clickedView: View)
    }

    // 展示
    private val hasShown = MutableLiveData<Boolean>()

    // 绘制者与Radius相关的变量
    private var offsetX = Builder.DEFAULT_OFFSET_X // 坐标偏移量X
    /**
     * Both offsets are replaced in build() and then grow by the target's movement in
     * TargetViewLayoutChangeListener; restoreState sets them back to 0.
     */
    private var offsetY = Builder.DEFAULT_OFFSET_X // 坐标偏移量Y
    /**
     * Used as the circle's radius and as the rounded rectangle's corner radius; it is written only
     * by calculateHighlightRadius and restoreState.
     */
    private var highlightRadius = Builder.DEFAULT_RADIUS // 半径
    /**
     * A value of DEFAULT_RADIUS (0) means no explicit radius, so the radius is derived from the
     * target's diagonal; build() maps negative Builder values to this too.
     */
    private var givenRadius = Builder.DEFAULT_RADIUS // 指定半径
    /**
     * Added to the computed radius; it may be negative to shrink the hole.
     */
    private var radiusScaled = Builder.DEFAULT_RADIUS_SCALED // 半径缩放

    /**
     * CLEAR erases the pixels it covers in the offscreen bitmap to full transparency, which is
     * what turns the drawn shape into a hole in the mask.
     */
    private val mCirclePaint by lazy {
        Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            isAntiAlias = true
        }
    }

    // 状态配置
    private var inscribedCircleHighlight = !Builder.DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT // 内切圆
    /**
     * A value equal to DEFAULT_BG_COLOR is treated as unset, and drawBackground then uses the
     * resource color instead.
     */
    private var bgColor = Builder.DEFAULT_BG_COLOR // 遮罩颜色
    /**
     * Read once by setOnDismissListener, so it must be set before that call, as build() does.
     */
    private var onClickExit = Builder.DEFAULT_CLICK_EXIT // 点击消失
    /**
     * Selects between a rectangle grown by DEFAULT_CONTAIN_SPACE and one shrunk by the UN_CONTAIN
     * spacings.
     */
    private var isContain = Builder.DEFAULT_CONTAIN // 外切

    /**
     * When null, drawBackground falls back to a circle; build() sets CIRCULAR when the Builder has
     * no shape.
     */
    private var drawShape: AnchorShape? = null // 指定形状
    /**
     * Hole center in window coordinates; stays null until the first measured layout and is cleared
     * by restoreState.
     */
    private var targetViewCenter: IntArray? = null
    /**
     * Latched true by the first onGlobalLayout that sees a non-zero target size; it gates onDraw
     * and the layout-change listener.
     */
    private var isTargetMeasured = false // 目标组件是否已经测量
    private var arrowSrc: Int? = null
    private var direction: Direction? = null // 箭头方向
    private var customView: View? = null
    /**
     * When set, this view gets the click listener instead of the whole mask.
     */
    private var positiveView: View? = null // 积极的扩展View，例如确定按钮
    /**
     * The last target movement recorded by the layout-change listener; the next onGlobalLayout
     * applies it to the arrow's margins and then zeroes it.
     */
    private var mTargetViewOffsetInX = 0
    private var mTargetViewOffsetInY = 0
    private var onPositiveClickListeners: MutableList<GuideView.OnPositiveClickCallback>? = null
    /**
     * Kept so hide() can remove the same listener instance it added.
     */
    private var mTargetLayoutChangeListener: TargetViewLayoutChangeListener? = null

    /**
     * The observer is registered only when the context is an AppCompatActivity; with any other
     * context, posting to hasShown records nothing through Helper.
     */
    init {
        ctx.takeIf { it is AppCompatActivity }?.let { activity ->
            hasShown.observe(this.context as AppCompatActivity, Observer { aBoolean ->
                L.d(TAG, String.format("hasShown onChanged: %b", aBoolean))
                // show() is the only place in this file that posts a value, and it posts true.
                if (aBoolean!!) {
                    Helper.showOnce(ctx!!, targetView)
                } else {
                    L.w(TAG, "what? it can be false to post? pls check everywhere hasShown.postValue(false)!")
                }
            })
        }
        // Makes the mask consume taps, so views under it do not receive them.
        isClickable = true
    }

    // 获取目标View在窗口上的坐标
    private val anchorLocation: IntArray
        get() = IntArray(2).apply {
            // Returns [0, 0] while the target has no size.
            if (hasTargetMeasured) {
                targetView.getLocationInWindow(this)
            }
        }

    // 目标组件是否被测量
    private val hasTargetMeasured: Boolean
        get() = targetView.run {
            // The target counts as measured only when both width and height are positive.
            height > 0 && width > 0
        }

    // 获取目标view的宽高数组
    private val targetViewSize: IntArray
        get() {
            // Returns [-1, -1] while the target is not measured.
            return intArrayOf(-1, -1).apply {
                if (hasTargetMeasured) {
                    this[0] = targetView.width
                    this[1] = targetView.height
                }
            }
        }

    // 获取目标View的半径
    private val targetViewRadius: Int
        get() = targetViewSize.let { size ->
            if (hasTargetMeasured) {
                // Half the diagonal, so a circle of this radius around the center reaches the
                // corners; for 60x80, sqrt(3600 + 6400) = 100, halved to 50.
                size[0].let { x ->
                    size[1].let { y ->
                        (Math.sqrt(x * x + y.toDouble() * y) / 2).toInt()
                    }
                }
            } else {
                -1
            }
        }

    /**
     * 添加透传监听 [OnClickListener]
     *
     */
    fun addOnPositiveClickCallback(listener: OnPositiveClickCallback) {
        // The list is created on first use; the same listener added twice is called twice.
        if (onPositiveClickListeners == null) {
            onPositiveClickListeners = ArrayList()
        }
        onPositiveClickListeners?.add(listener)
    }

    /**
     * OnClickListener
     */
    fun setOnDismissListener() {
        // The flag is captured by value here, so later changes to onClickExit do not affect
        // listeners already set.
        val exit = onClickExit
        // Without a positive view, a tap anywhere on the mask triggers it; with one, only that
        // view does, and other taps are just consumed.
        if (positiveView == null) {
            setOnClickListener {
                if (exit) {
                    // The mask is hidden before the callbacks run.
                    hide()
                }
                onPositiveClicked(it)
            }
        } else {
            positiveView?.run {
                setOnClickListener {
                    if (exit) {
                        hide()
                    }
                    onPositiveClicked(it)
                }
            }
        }
    }

    // 积极的按钮回调
    private fun onPositiveClicked(clickedView: View) {
        onPositiveClickListeners?.let { listeners ->
            for (clickListener in listeners) {
                // Each callback runs in its own try, so one throwing does not stop the others;
                // only the message is logged.
                try {
                    clickListener.onGuideViewClicked(clickedView)
                } catch (e: Exception) {
                    L.e(TAG, e.message)
                }
            }
        }
    }

    /**
     * 引导层显示
     *
     * @param maskLayer  [GuideMaskLayer]
     */
    fun show(maskLayer: GuideMaskLayer) {
        L.v(TAG, "show")
        // The check is keyed by context and target view, so once Helper has recorded the showing,
        // later show() calls do nothing.
        if (Helper.hasShown(ctx, this.targetView)) {
            return
        }
        val observer = targetView.viewTreeObserver
        // Sizes are not known yet; measurement and child creation wait for the global-layout
        // callback.
        observer?.addOnGlobalLayoutListener(this)

        // 位置监听
        targetView.addOnLayoutChangeListener(TargetViewLayoutChangeListener().also { mTargetLayoutChangeListener = it })
        // Setting a background, even a transparent one, lets this ViewGroup have onDraw called.
        setBackgroundResource(android.R.color.transparent)
        bringToFront() // 提升View层级
        // The mask layer is kept in the view's tag.
        tag = maskLayer
        (ctx as Activity).window.decorView.let {
            // The mask is attached only when the decor view is a FrameLayout; hasShown is posted
            // either way.
            if(it is FrameLayout){
                it.addView(this)
            }
        }

        // postValue delivers on the main thread later, and the observer then records the guide as
        // shown.
        hasShown.postValue(true)
    }

    /**
     * 隐藏引导布局
     */
    fun hide() {

        L.v(TAG, "hide")
        // Both listeners are removed before detaching, so no late callback recomputes state on a
        // detached view.
        targetView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        mTargetLayoutChangeListener?.let {
            targetView.removeOnLayoutChangeListener(it)
        }
        // Removes the arrow and the custom view, so a later createArrowAndCustomView starts from
        // an empty layout.
        removeAllViews()
        (ctx as Activity).window.decorView.let {
            if(it is FrameLayout){
                it.removeView(this)
            }
        }
        // Clears measurement and position state so a later show() measures again.
        restoreState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        L.v(TAG, "onAttachedToWindow, guide shown.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.v(TAG, "onDetachedFromWindow, guide hided.")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        L.v(TAG, "onViewAdded")
        child?.let {
            // The arrow is told apart from the custom view only by its fixed id.
            if (it.id == R.id.guide_view_arrow_id) {
                L.d(TAG, "Arrow image added.")
            } else {
                L.d(TAG, "Custom view added.")
            }
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        L.v(TAG, "onDraw")

        // Until the first measured layout, nothing but the transparent background is drawn.
        if (!isTargetMeasured) {
            return
        }

        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        L.v(TAG, "drawBackground")

        // A new bitmap the size of the canvas is made on every draw and recycled at the end.
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        val bgPaint = Paint().apply {
            // The default value 0 selects the resource color.
            color = if (bgColor == Builder.DEFAULT_BG_COLOR) {
                ContextCompat.getColor(ctx!!, R.color.homepage_mask_bg_shadow)
            } else {
                bgColor
            }
        }

        // The whole bitmap is filled first, and the hole is then erased from it.
        bitmapCanvas.drawRect(0f, 0f, bitmapCanvas.width.toFloat(), bitmapCanvas.height.toFloat(), bgPaint)

        // 绘制镂空区域
        targetViewCenter?.run {
            drawShape?.let {
                val oval = RectF()
                // The current target size is read here, so the hole follows size changes.
                val height = targetViewSize[1]
                val width = targetViewSize[0]

                when (it) {
                    AnchorShape.CIRCULAR -> {
                        bitmapCanvas.drawCircle(
                            this[0].toFloat(), this[1].toFloat(), highlightRadius.toFloat(), mCirclePaint

                        )
                    } AnchorShape.RECTANGULAR -> {
                    // Horizontal edges come from the target's window location and vertical edges
                    // from center ± half height, each grown outward by DEFAULT_CONTAIN_SPACE.
                    if (isContain) {
                        oval.left = anchorLocation[0].toFloat() - Builder.DEFAULT_CONTAIN_SPACE
                        oval.top = (this[1] - height / 2).toFloat() - Builder.DEFAULT_CONTAIN_SPACE
                        oval.right = (anchorLocation[0] + width).toFloat() + Builder.DEFAULT_CONTAIN_SPACE
                        oval.bottom = (this[1] + height / 2).toFloat() + Builder.DEFAULT_CONTAIN_SPACE
                    } else {
                        // Shrunk inward; for a target at x=100, width 200, center y 300 and height
                        // 80, the rectangle is 105..295 by 261..339.
                        oval.left = anchorLocation[0].toFloat() + Builder.DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                        oval.top = (this[1] - height / 2).toFloat() + Builder.DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                        oval.right = (anchorLocation[0] + width).toFloat() - Builder.DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                        oval.bottom = (this[1] + height / 2).toFloat() - Builder.DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                    }
                    bitmapCanvas.drawRoundRect(oval, highlightRadius.toFloat(), highlightRadius.toFloat(), mCirclePaint)
                }}
            } ?: let {
                // With no shape set, a circle is drawn.
                bitmapCanvas.drawCircle(this[0].toFloat(), this[1].toFloat(), highlightRadius.toFloat(), mCirclePaint)
            }
        }
        // The composed mask is copied onto the view's canvas and then released.
        canvas.drawBitmap(bitmap, 0f, 0f, bgPaint)
        bitmap.recycle()
    }

    override fun onGlobalLayout() {

        L.v(TAG, "onGlobalLayout")
        L.d(TAG, "isTargetMeasured: ${isTargetMeasured}")

        // 目标View被测量后会触发[GuideView.ViewTreeObserver.OnGlobalLayoutListener]监听回调
        if (isTargetMeasured.run { isTargetMeasured }) {
            if (mTargetViewOffsetInX != 0 || mTargetViewOffsetInY != 0) {
                val arrowIv = findViewById<ImageView>(R.id.guide_view_arrow_id)
                if (arrowIv != null && arrowIv.visibility == View.VISIBLE) {
                    L.d(TAG, "adjust location with arrowIv.")
                    val params = arrowIv.layoutParams
                    if (params is RelativeLayout.LayoutParams) {
                        // Left and top margins grow and right and bottom shrink by the same delta,
                        // so the arrow shifts; moving 20 px right adds 20 to leftMargin and
                        // subtracts 20 from rightMargin.
                        params.setMargins(
                            params.leftMargin + mTargetViewOffsetInX,
                            params.topMargin + mTargetViewOffsetInY,
                            params.rightMargin - mTargetViewOffsetInX,
                            params.bottomMargin - mTargetViewOffsetInY
                        )
                        arrowIv.layoutParams = params
                        L.d(TAG, "arrowIv margin updated.")
                    }
                } else {
                    L.w(TAG, "can't update arrowIv.")
                }
                // Zeroed so the same movement is not applied twice.
                mTargetViewOffsetInX = 0
                mTargetViewOffsetInY = 0
            }
            return
        }

        // The first layout with a positive target size latches the flag.
        isTargetMeasured = hasTargetMeasured
        L.d(TAG, "hasTargetMeasured: ${isTargetMeasured}")
        if (isTargetMeasured) {
            // The center is computed here only when missing; restoreState clears it.
            if (targetViewCenter == null) {
                calculateTargetViewCenter()
            }
            calculateHighlightRadius()
            createArrowAndCustomView()
        }
    }

    /**
     * Window location plus half the size, using integer division; location (40, 200) and size
     * 100x60 give (90, 230).
     */
    private fun calculateTargetViewCenter() {
        targetViewCenter = IntArray(2).apply {
            this[0] = anchorLocation[0] + targetViewSize[0] / 2
            this[1] = anchorLocation[1] + targetViewSize[1] / 2
        }
    }

    private fun calculateHighlightRadius() {
        // The inscribed circle uses half the shorter side, ignoring givenRadius and radiusScaled;
        // for 100x60 the radius is 30.
        if (inscribedCircleHighlight) {
            highlightRadius = Math.min(targetViewSize[0], targetViewSize[1]) / 2
        } else if (givenRadius == Builder.DEFAULT_RADIUS) {
            // For 60x80 with a scale of 10, the result is 50 + 10 = 60; a sum of 0 or less falls
            // back to the plain half-diagonal.
            var temp = targetViewRadius + radiusScaled
            L.d(TAG, "Computed radius: ${temp}")
            if (temp <= 0) {
                L.w(TAG, "Computed radius cannot be less than zero，replace it with targetViewRadius：${targetViewRadius}")
                temp = targetViewRadius
            }
            highlightRadius = temp
        } else {
            // An explicit radius is grown by the scale, from the given radius each time, so a
            // layout change does not add the scale again.
            var temp = givenRadius + radiusScaled
            L.d(TAG, "Computed radius: ${temp}")
            if (temp <= 0) {
                L.w(TAG, "Computed radius cannot be less than zero，replace it with original radius：${givenRadius}")
                temp = givenRadius
            }
            highlightRadius = temp
        }
    }

    private fun createArrowAndCustomView() {

        L.v(TAG, "createArrowAndCustomView")
        // Nothing is added before the center exists.
        targetViewCenter ?: return
        // Clears previous children so repeated calls do not stack arrows or custom views.
        this.removeAllViews()

        val arrowIv = ImageView(ctx)
        // build() sets arrowSrc, but restoreState clears it, so the arrow image is left empty when
        // the same instance is shown again after hide().
        arrowSrc?.let {
            arrowIv.setImageDrawable(ContextCompat.getDrawable(ctx!!, it))
        }
        val id = R.id.guide_view_arrow_id
        L.d(TAG, "arrowIv id is $id")
        arrowIv.id = id

        val arrowIvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The custom view spans the full width, and its height wraps its content.
        val guideViewParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        val width = targetViewSize[0]
        val height = targetViewSize[1]
        direction?.let {

            // Target edges from the center ± half the size, in window coordinates.
            val left = targetViewCenter!![0] - width / 2
            val top = targetViewCenter!![1] - height / 2
            val right = targetViewCenter!![0] + width / 2
            val bottom = targetViewCenter!![1] + height / 2
            // How far the circle reaches below the target; a radius of 50 on a 60 px tall target
            // gives (100 - 60) / 2 = 20.
            val offsetYTemp = (highlightRadius * 2 - height) / 2
            when (direction) {
                // The arrow sits just below the hole, moved by the offsets; right and bottom
                // margins mirror left and top with the opposite sign.
                Direction.BOTTOM -> arrowIvParams.setMargins(left + offsetX, bottom + offsetY + offsetYTemp, -(left + offsetX), -(bottom + offsetY + offsetYTemp))
                else -> L.w(TAG, "no implement yet!")
            }

            // 添加箭头
            addView(arrowIv, arrowIvParams)

            guideViewParams.apply {
                // The custom view goes below the arrow and gets the same vertical margin as the
                // arrow.
                addRule(BELOW, arrowIv.id)
                setMargins(
                    0,
                    bottom + offsetY + offsetYTemp,
                    0,
                    -(bottom + offsetY + offsetYTemp)
                )
            }
        } ?: let {
            // Without a direction, children are centered horizontally instead.
            this.gravity = Gravity.CENTER_HORIZONTAL
        }

        customView?.let {
            // Added after the arrow so the BELOW rule can refer to the arrow's id.
            addView(it, guideViewParams)
        }
    }

    /**
     * Keeps the hole and offsets in step with the target's later moves and resizes.
     */
    inner class TargetViewLayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            L.v(
                TAG,
                String.format("onLayoutChange, left: from %d to %d, top from %d to %d", oldLeft, left, oldTop, top)
            )

            // Layouts before the first measurement are ignored.
            if (isTargetMeasured) {
                val x = left - oldLeft
                val y = top - oldTop
                // A move left uses the left-edge delta, and a move right uses the right-edge
                // delta; for left 100→120 and right 300→330, 30 is added.
                offsetX += when {
                    x < 0 -> {
                        L.d(TAG, "Move to left.")
                        mTargetViewOffsetInX = x
                        mTargetViewOffsetInX
                    }
                    x > 0 -> {
                        L.d(TAG, "Move to right.")
                        mTargetViewOffsetInX = right - oldRight
                        mTargetViewOffsetInX
                    }
                    else -> {
                        L.d(TAG, "Not moved.")
                        0
                    }
                }

                // Same rule vertically: a move up uses the top delta, and a move down uses the
                // bottom delta.
                offsetY += when {
                    y < 0 -> {
                        L.d(TAG, "Move to top.")
                        mTargetViewOffsetInY = y
                        mTargetViewOffsetInY
                    }
                    y > 0 -> {
                        L.d(TAG, "Move to bottom.")
                        mTargetViewOffsetInY = bottom - oldBottom
                        mTargetViewOffsetInY
                    }
                    else -> {
                        L.d(TAG, "Not moved.")
                        0
                    }
                }
                L.d(TAG, "targetView new width: ${targetViewSize[0]}, new height: ${targetViewSize[1]}")
                // The center is recomputed every time, even when the target did not move, because
                // the size may have changed; the mask is then drawn again around it.
                calculateTargetViewCenter()
                // The radius is recomputed from the new size in the same way as at first layout.
                calculateHighlightRadius()
                // Redraws the mask; the arrow's margins are moved by the next onGlobalLayout.
                invalidate()
            } else {
                // The first layout change comes before the flag is set, so it is skipped.
                L.w(TAG, "TargetView is first layout.")
            }
        }
    }

    /**
     * Resets offsets, radii, center, measurement and arrow source; shape, color, direction, custom
     * view and callbacks are kept.
     */
    private fun restoreState() {
        L.v(TAG, "restoreState")
        offsetX = 0
        offsetY = 0
        highlightRadius = 0
        givenRadius = 0
        isTargetMeasured = false
        targetViewCenter = null
        arrowSrc = null
    }

    /**
     * Collects optional settings; null fields mean "use the default" in build().
     */
    class Builder(private val ctx: Context, val anchorView: View) {
        /**
         * Defaults that GuideView also uses as its initial field values and as "unset" markers.
         */
        companion object DefaultConfig {
            val DEFAULT_BG_COLOR = 0
            val DEFAULT_OFFSET_X = 0
            val DEFAULT_RADIUS = 0
            val DEFAULT_RADIUS_SCALED = 0
            val DEFAULT_CLICK_EXIT = true
            /**
             * Negated where used, so the inscribed-circle highlight is off by default.
             */
            val DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT = true
            val DEFAULT_CONTAIN = true
            val DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL = 5
            val DEFAULT_UN_CONTAIN_SPACE_VERTICAL = 1
            val DEFAULT_CONTAIN_SPACE = 0
            val DEFAULT_ARROW = R.drawable.homepage_classic_guide_line
            /**
             * A shorthand for the constructor.
             */
            fun with(ctx: Context, anchorView: View) = Builder(ctx, anchorView)
        }

        private var positiveView: View? = null //积极的按钮View，例如：确定、完成
        private var bgColor: Int? = null  // 遮罩的颜色
        private var offsetX: Int? = null //x轴方向的偏移量
        private var offsetY: Int? = null //y轴方向的偏移量
        private var radius: Int? = null // 圆形区域半径
        private var radiusScaled: Int? = null
        private var clickExit: Boolean? = null
        private var direct: Direction? = null // 指向箭头
        private var arrowSrc: Int? = null
        private var callback: OnPositiveClickCallback? = null
        private var customView: View? = null
        private var contain: Boolean? = null
        private var inscribedCircleHighlight: Boolean? = null
        private var shape: AnchorShape? = null

        fun setPositiveView(positive: View) = apply { positiveView = positive }
        fun setBgColor(color: Int) = apply { bgColor = color }
        fun setDirection(direct: Direction) = apply { this.direct = direct }
        fun setShape(shape: AnchorShape) = apply { this.shape = shape }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setCustomInteractionView(view: View?) = apply { customView = view }
        fun setContain(isContain: Boolean) = apply { contain = isContain }
        fun setOffset(offsetX: Int, offsetY: Int) = apply {
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setRadiusScaled(scaled: Int) = apply { radiusScaled = scaled }
        fun setArrowSrc(src: Int) = apply { arrowSrc = src }
        fun setOnPositiveClickListener(callback: GuideView.OnPositiveClickCallback) = apply { this.callback = callback }
        fun setClickExit(clickExit: Boolean) = apply { this.clickExit = clickExit }
        fun setInsideCircleHighlight(insideCircle: Boolean) = apply { inscribedCircleHighlight = insideCircle }

        /**
         * Creates the view and copies each setting, replacing nulls with defaults.
         */
        fun build() = GuideView(ctx, anchorView).apply {
            bgColor = this@Builder.bgColor ?: DEFAULT_BG_COLOR
            // Without a direction, BOTTOM is used, so an arrow is placed by default.
            direction = this@Builder.direct ?: Direction.BOTTOM
            drawShape = this@Builder.shape ?: AnchorShape.CIRCULAR
            inscribedCircleHighlight = this@Builder.inscribedCircleHighlight ?: !DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
            // A negative radius is treated as unset.
            if (radius != null && radius!! >= 0) {
                givenRadius = radius!!
            } else {
                givenRadius = DEFAULT_RADIUS
            }
            radiusScaled = this@Builder.radiusScaled ?: DEFAULT_RADIUS_SCALED
            customView = this@Builder.customView
            isContain = this@Builder.contain ?: DEFAULT_CONTAIN
            offsetX = this@Builder.offsetX ?: DEFAULT_OFFSET_X
            // An offsetY of 0 or less is replaced by 6 dp; offsetX accepts any value.
            if (this@Builder.offsetY != null && this@Builder.offsetY!! > 0) {
                offsetY = this@Builder.offsetY!!
            } else {
                offsetY = DensityUtil.dip2px(ctx, 6f)
            }

            arrowSrc = this@Builder.arrowSrc ?: DEFAULT_ARROW
            this.onClickExit = this@Builder.clickExit ?: DEFAULT_CLICK_EXIT

            // The callback is registered before the click wiring below.
            onPositiveClickListener?.let {
                addOnPositiveClickCallback(it)
            }
            // The positive view must be assigned before setOnDismissListener, which chooses the
            // click target from it.
            positiveView = this@Builder.positiveView

            // Wires clicks using the onClickExit and positiveView set above.
            setOnDismissListener()
        }

        val onPositiveClickListener:OnPositiveClickCallback?
            get() = this.callback

        /**
         * Equality is decided by hash codes alone, so builders for the same anchor view compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            L.v(TAG, "GuideView.Builder equals invoke.")
            return if (other == null) false else hashCode() == other.hashCode()
        }

        override fun hashCode(): Int {
            L.v(TAG, "GuideView.Builder hashCode invoke.")
            // The hash comes only from the anchor view.
            return anchorView.hashCode()
        }


    }
}
