/*
 * Holds guide views ordered by priority and shows them one at a time. Builder or join fills the
 * list and registers onMaskDismissListener on each view. start resets index and calls next, which
 * skips every view whose target Helper reports as already shown and shows the first unseen one. A
 * click on a shown view advances index and calls next again. stop sets stopped, which blocks any
 * further next, and hides the current view. The companion finds a running layer through the tag of
 * a GuideView attached to the activity's decor view.
 */
package com.tuya.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tuya.smart.android.common.utils.L

/**
 * 一个可以用于添加 n 张 [com.tuya.smart.homepage.mask.GuideView] 的容器.
 * 为了让开发者更方便且功能丰富地使用 [GuideMaskController],特增加 [next] 和 [hasNextPage] 方法.
 *
 * 当 [next] 时,遵循以下规则:
 * 1.查找出当前显示的 [PriorityGuideView],并显示其 [GuideView];
 * 2.如果该 [GuideView] 已显示 [GuideMaskLayer.index] +=1,并继续查找处理,否则结束.
 */
class GuideMaskLayer : GuideMaskController {
    companion object {

        @JvmStatic
        private val TAG = GuideMaskLayer::class.java.simpleName

        /**
         * 从目标 [Activity] 的 [ViewGroup] 上查找是否有显示 [GuideView] 并返回其关联信息.
         *
         * @return 如果有返回该 [GuideMaskLayer],否则返回 null.
         */
        fun isShowingGuideMaskLayer(ctx: Context): GuideMaskLayer? {
            // ctx is cast straight to Activity, so a non-Activity context throws; if several
            // GuideView children carry a layer tag, the last one found is returned.
            var guideMaskLayer: GuideMaskLayer? = null
            // Activity 的 DecorView 为 FrameLayout 时遍历其子 View,
            // 寻找到该 GuideMaskLayer 并强制赋值.
            val window = (ctx as Activity).window
            (window.decorView as? FrameLayout)?.let {
                val count = it.childCount
                for (index in 0 until count) {
                    val child = it.getChildAt(index)
                    if (child is GuideView) {
                        (child.tag as? GuideMaskLayer)?.let { f ->
                            guideMaskLayer = f
                            L.i(
                                TAG,
                                "Find showing guide mask layer: $f in index: $index ."
                            )
                        }
                    }
                }
            }
            return guideMaskLayer
        }
    }

    private val onMaskDismissListener = object : GuideView.OnPositiveClickCallback {
        override fun onGuideViewClicked(clickedView: View) {
            L.d(TAG, "onMaskDismissListener#onGuideViewClicked")
            // After stop, clicks do nothing; on the last page a click changes nothing either, and
            // stopped stays false.
            if (stopped) return
            if (hasNextPage()) {
                index++
                next()
            }
        }
    }

    // 容器
    private var list = mutableListOf<PriorityGuideView>()

    // 标示
    var stopped = false

    /**
     * Position of the current page in list; pages are valid only while it is in 0 until count.
     */
    private var index: Int = 0
    private val count get() = list.size

    // 对外提供宫格工厂,人为地设置和增加优先级.
    class Builder {
        /**
         * Duplicates are filtered by PriorityGuideView equality, so adding the same priority with
         * the same target view twice keeps one entry.
         */
        private val priorityGuideViewSet = mutableSetOf<PriorityGuideView>()

        fun addGuideView(priority: Priority, maskView: GuideView): Builder {
            val entity = PriorityGuideView(priority, maskView)
            if (!priorityGuideViewSet.contains(entity)) {
                priorityGuideViewSet.add(entity)
            } else {
                L.w(TAG, "$entity is already in set.")
            }
            return this
        }

        /**
         * Callbacks are bound before sorting, and the list is sorted ascending by order(), so
         * ENERGY (0) comes before ADD_DEVICE_OR_SCENE (3).
         */
        fun build(): GuideMaskLayer {
            val res = GuideMaskLayer()

            //1.绑定回调事件
            priorityGuideViewSet.forEach { p ->
                p.maskView.addOnPositiveClickCallback(res.onMaskDismissListener)
            }

            //2.排序器生成列表
            res.list = priorityGuideViewSet.sorted().toMutableList()

            return res
        }

    }

    /**
     * 开始.
     */
    override fun start() {
        index = 0
        // 列表为空时直接停止
        if (count == 0) {
            stopped = true
            return
        }
        stopped = false
        next()
    }

    /**
     * 暂停并隐藏该容器中的当前页码的[GuideView].
     */
    override fun stop() {
        L.v(
            TAG,
            "Stop, current index: $index, count: $count, list: $list, GuideMaskLayer: $this"
        )
        stopped = true
        // The bounds check keeps stop from throwing when index has run past the list or the list
        // is empty.
        if (list.isNotEmpty() && index < count) {
            list[index].let {
                it.maskView.hide()
            }
        }
    }

    override fun join(priority: Priority, maskView: GuideView): GuideMaskLayer {
        L.v(TAG, "Method:{join} is invoke.")
        val priorityGuideView = PriorityGuideView(priority, maskView)

        // contains relies on the hashCode-based equals, so the same priority and target view
        // counts as already present.
        if (list.contains(priorityGuideView)) {
            L.w(
                TAG,
                "$priorityGuideView is already in list: $list, which anchor id is ${priorityGuideView.maskView.targetView.id}"
            )
            return this
        }

        priorityGuideView.maskView.addOnPositiveClickCallback(onMaskDismissListener)
        // Appended at the end without re-sorting, so a joined view shows after existing pages
        // whatever its priority.
        list.add(priorityGuideView)
        L.d(TAG, "Transfer $priorityGuideView into showing mask layer{ $this }'s list.")
        return this
    }

    private fun hasNextPage(): Boolean {
        // With count 3, index 1 gives 2 < 3, so there is a next page; index 2 gives 3 < 3, so
        // there is none.
        return list.isNotEmpty() && index + 1 < count
    }

    private fun next() {
        if (stopped) return
        L.v(
            TAG,
            "Next, current index: $index, count: $count, list: $list, GuideMaskLayer: $this"
        )
        if (list.isNotEmpty() && index < count) {
            list[index].let {
                val maskView = it.maskView
                val ctx = maskView.context
                // 直到找到没有显示过 Mask 的 View,并将其置于显示状态.
                if (!Helper.hasShown(ctx, maskView.targetView)) {
                    maskView.show(this@GuideMaskLayer)
                    return
                }
                L.d(
                    TAG,
                    "${maskView.targetView.tag}'s guideView already shown, automatically switch to show the next mask page."
                )
                if (hasNextPage()) {
                    index++
                    next()
                    return
                }
            }
        }
        // Reached when the list is empty, index is out of range, or the last page has already been
        // shown.
        stopped = true
        L.w(
            TAG,
            "No corresponding guideView to show with latest index:{$index}, loop end."
        )
    }

    data class PriorityGuideView(
        val priority: Priority,
        val maskView: GuideView
    ) : Comparable<PriorityGuideView> {
        override fun hashCode(): Int {
            L.d(TAG, "PriorityGuideView hashCode invoke.")
            // The hash adds the priority hash to the target view hash; equals compares only these
            // sums.
            return priority.hashCode() + maskView.targetView.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            L.d(TAG, "PriorityGuideView equals invoke.")
            return other != null && this.hashCode() == other.hashCode()
        }

        override fun compareTo(other: PriorityGuideView): Int {
            L.d(TAG, "PriorityGuideView compareTo invoke.")
            // Equal orders compare as 0, and Kotlin's stable sort then keeps the set's iteration
            // order.
            return this.priority.order().compareTo(other.priority.order())
        }
    }
}
