/*
 * Plays a list of image files as a timed slideshow in a Fresco drawee, scaled with FIT_CENTER.
 * updateList replaces the frames. startPlay schedules a Timer that every 200 ms posts to the
 * view's queue, bumps the shared index and loads the next file, and stopPlay cancels it.
 * selectItem stops playback and jumps to a matching item. Every image change reports the shown
 * item through onSelectedItemCallback. The index is never wrapped when it is stored, only reduced
 * modulo the list size when it is read.
 */
package com.tuya.smart.ipc.messagecenter.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import java.io.File
import java.util.Timer
import java.util.TimerTask

class CameraCarouselView : SimpleDraweeView {

    /**
     * Null while stopped; each startPlay replaces it with a fresh Timer.
     */
    private var mTimer: Timer? = null
    private val dataList = ArrayList<MJPEGInfoItemBean>()
    /**
     * Position counter read modulo dataList.size, so it may exceed the list length: 7 with 3 items
     * selects item 1.
     */
    private var index = 0
    var isPlaying = false
    var onSelectedItemCallback: ((MJPEGInfoItemBean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    /**
     * Ignores null and beans not in the list, matched with equals. Otherwise it halts playback,
     * takes the bean's own index field as the position and shows the bean, which fires the
     * callback.
     */
    fun selectItem(bean: MJPEGInfoItemBean?) {
        if (bean == null) return
        val findItem =
            dataList.firstOrNull { it == bean }
        if (findItem != null) {
            stopPlay()
            index = findItem.index
            setContentImage(bean)
        }
    }

    fun getSelectedItem(): MJPEGInfoItemBean? {
        if (dataList.isEmpty()) {
            return null
        }
        return dataList.getOrNull(index % dataList.size)
    }

    /**
     * Leaves index and any running timer alone; the next tick reads the new list modulo its new
     * size.
     */
    fun updateList(items: List<MJPEGInfoItemBean>) {
        dataList.clear()
        dataList.addAll(items)
    }

    private fun setContentImage(bean: MJPEGInfoItemBean) {
        // The callback fires right after the controller is swapped, not when Fresco finishes
        // loading the file.
        val controller =
            Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(File(bean.filePath))).build()
        this.controller = controller
        onSelectedItemCallback?.invoke(bean)
    }

    /**
     * Does nothing when already playing or when there are no items.
     */
    fun startPlay() {
        if (this.isPlaying) {
            return
        }
        if (dataList.isEmpty()) return
        // Cancels any leftover timer first so that only one schedule drives the index.
        mTimer?.cancel()
        mTimer = Timer()
        // Advance to the next frame every 200 ms, switching the image on the UI thread
        mTimer!!.schedule(object : TimerTask() {
            override fun run() {
                val handler = this@CameraCarouselView
                // TimerTask runs on the timer's own thread, so the index change and the Fresco
                // update are posted to the view's UI thread. Emptiness is checked again there
                // because updateList may have cleared the list in between.
                handler.post {
                    if (dataList.isEmpty()) return@post
                    // The increment comes before loading and the first tick has no delay, so the
                    // first frame shown is the one after the current index: at index 0 with 4
                    // items, item 1 appears first.
                    index++
                    val bean = dataList.getOrNull(index % dataList.size)
                    bean?.let { setContentImage(it) }
                }
            }
        }, 0, 200L)
        this.isPlaying = true
    }

    /**
     * Can be called while stopped. It keeps index, so getSelectedItem still returns the last frame
     * shown.
     */
    fun stopPlay() {
        mTimer?.cancel()
        mTimer = null
        this.isPlaying = false
    }
}
