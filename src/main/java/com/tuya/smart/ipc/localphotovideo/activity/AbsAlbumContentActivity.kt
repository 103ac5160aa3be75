/*
 * Hosts a full-screen pager over a list of local photos and videos that the caller hands over
 * through ShareBeanListUtil. The caller also passes the starting index as an intent extra. Page
 * changes, seek-bar touches and resume events become notifyItemChanged calls on
 * LocalAlbumContentAdapter, some with integer payloads that the adapter interprets. The adapter
 * reports back through the view interface methods: progress, immersion mode and selection checks.
 * Deleting goes through the subclass presenter, which answers in onDeleteMediaFinish.
 * mCurrentPosition and mCurrentMediaBean are the shared state that every step reads and keeps in
 * step with the pager.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2

import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.adapter.LocalAlbumContentAdapter
import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean
import com.tuya.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.tuya.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.tuya.smart.ipc.localphotovideo.utils.ShareBeanListUtil
import com.tuya.smart.ipc.localphotovideo.view.ICommonAlbumContentView
import com.tuya.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import com.tuya.smart.uispecs.component.SeekBar
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.ActivityUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlin.properties.Delegates

/**
 * Subclasses supply the presenter, the photo and video cover listeners, and the path of the file
 * to share; everything else is handled here.
 */
abstract class AbsAlbumContentActivity : BaseActivity(),
    ICommonAlbumContentView,
    LocalAlbumContentAdapter.OnAlbumContentAdapterListener {

    /**
     * A separate list filled from the shared list, so this activity can remove items without
     * changing the caller's list object.
     */
    private var mMediaList = ArrayList<MediaContentBean>()

    /**
     * The bean on screen; it is set from the pager on each page selection and read by share,
     * delete, duration lookup and isSelected.
     */
    protected var mCurrentMediaBean: MediaContentBean? = null
    /**
     * Error tip view, looked up in initView and exposed to subclasses.
     */
    protected var tvError: View? = null

    /**
     * Kept so that a new immersion switch can cancel an animation still running.
     */
    private var mImmersionAnimator: ValueAnimator? = null

    private var mAlbumContentAdapter: LocalAlbumContentAdapter? = null

    /**
     * 当前展示的位置
     */
    var mCurrentPosition: Int by Delegates.observable(0) { property, oldValue, newValue ->
        mAlbumContentAdapter?.setCurrentPosition(newValue)
    }

    /**
     * Filled by initPresenter from getPresenter; stays null until onCreate has finished.
     */
    private var mPresenter: IAlbumContentPresenter? = null

    /**
     * Called once, at the end of onCreate, after the views and adapter exist.
     */
    abstract fun getPresenter(): IAlbumContentPresenter

    abstract fun getShowPhotoListener(): LocalAlbumContentAdapter.ShowPhotoListener?
    abstract fun getShowVideoCoverListener(): LocalAlbumVideoView.ShowVideoCoverListener?

    /**
     * 分享的文件路径
     */
    abstract fun getSharePath(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_album_content)
        CommonUtil.setTranslucentStatus(this, true)

        // The order matters: initView reads mCurrentPosition and mMediaList, which initData sets
        // first.
        initData()
        initView()
        initPresenter()
    }

    override fun onRestart() {
        super.onRestart()
        // Payload 101 is passed to the item on screen when the activity comes back to the
        // foreground, so the adapter can refresh only that page.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }


    override fun getPageName(): String {
        return TAG
    }

    private fun initData() {
        // A default of -1 marks a missing extra. The observable setter runs here while the adapter
        // is still null, so initView pushes the position to the adapter again.
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        val data = ShareBeanListUtil.data

        L.d(TAG, "use ShareBeanListUtil")

        // A null shared list leaves mMediaList empty, which the check below treats as an error.
        if (data != null) mMediaList.addAll(data)

        if (mCurrentPosition == -1 || mMediaList.isEmpty()) {
            L.e(TAG, "initDta err, position: $mCurrentPosition")
            ActivityUtils.back(this)
            return
        }

        // The position is used as given; it must lie inside the shared list.
        mCurrentMediaBean = mMediaList[mCurrentPosition]
    }

    /**
     * 设置分享按钮状态
     */
    protected fun setShareButtonEnabled(enable: Boolean) {
        // Enabling clears the tint, and disabling multiplies the icon with gray, so the button
        // looks inactive as well as ignoring taps.
        val share = findViewById<ImageView>(R.id.album_share)
        share.isEnabled = enable
        if (enable) {
            findViewById<ImageView>(R.id.album_share).clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.album_share)
                .setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) // 设置灰色图片效果
        }
    }

    private fun initView() {
        tvError = findViewById(R.id.album_error_tip_ig)

        findViewById<View>(R.id.album_back).setOnClickListener { ActivityUtils.back(this) }
        // getSharePath is asked at tap time, so it follows whichever media is current then.
        findViewById<View>(R.id.album_share).setOnClickListener { shareMedia(getSharePath()) }

        val mDelete = findViewById<ImageView>(R.id.album_delete)
        // Opens a confirm dialog; the actual removal happens later in onDeleteMediaFinish.
        mDelete.setOnClickListener { deleteCurrentMedia() }

        mAlbumContentAdapter =
            LocalAlbumContentAdapter(this, getShowPhotoListener(), getShowVideoCoverListener())
        mAlbumContentAdapter?.setCurrentPosition(mCurrentPosition)
        mAlbumContentAdapter?.updateData(mMediaList)
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this)

        val vp2 = findViewById<ViewPager2>(R.id.album_viewpager2)
        vp2.adapter = mAlbumContentAdapter
        // Jumps to the start page without animation, so the list does not scroll through earlier
        // pages.
        vp2.setCurrentItem(mCurrentPosition, false)
        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Tracks the last selected page for the scroll-state callback below; -1 means there is
            // nothing left to notify.
            private var currentPosition = -1
            override fun onPageSelected(position: Int) {
                // previousPosition keeps the position from before this selection, so the post below
                // can tell a real page change from a reselect of the same page.
                val previousPosition = mCurrentPosition
                currentPosition = position
                mCurrentPosition = position
                mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)

                // Deferred with post so the notify runs after the current pager callback returns.
                // It reads currentPosition only when it runs, and changes nothing when the same
                // page is selected again.
                vp2.post {
                    if (previousPosition != position) {
                        //通知旧的不可见通知暂停
                        mAlbumContentAdapter?.notifyItemChanged(currentPosition)
                    }
                }

                // Refreshes the title and hides the video controls for the new page.
                onCurrentMediaChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 0：IDLE // 1：DRAGGING // 2：SETTLING
                // STATE_DRAGGING标识开始左右滑动，STATE_SETTLING标识滑动结束，松手，也可能回到原位，没有真正翻页
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    // Fires once per selection: the reset to -1 below stops later drags from
                    // sending payload 100 again. A tracked position of 0 also sends nothing.
                    if (currentPosition > 0) {
                        vp2.post {
                            // 通知上一页恢复状态
                            mAlbumContentAdapter?.notifyItemChanged(
                                currentPosition,
                                100
                            )
                        }
                        currentPosition = -1
                    }
                }
            }
        })

        val onProgressChangeListener: SeekBar.OnProgressChangeListener =
            object : SeekBar.OnProgressChangeListener {
                // When value comes from the user's finger, payload 102 tells the current item to
                // follow the bar. Changes made in code, such as onVideoProgressChanged, only
                // update the time label.
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUserTouch: Boolean) {
                    // 外部触摸滑动引起
                    if (fromUserTouch) {
                        // 同步到当前视频
                        mAlbumContentAdapter?.notifyItemChanged(
                            mCurrentPosition,
                            102
                        )
                    }
                    L.d(TAG, "position: $value")
                    findViewById<TextView>(R.id.mg_current_time).text =
                        DeviceLocalAlbumTools.parseDuration(value.toLong())
                }

                // Payloads 103 and 104 mark the start and end of a user drag for the current item.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(
                        mCurrentPosition,
                        103
                    )
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(
                        mCurrentPosition,
                        104
                    )
                }
            }

        val seekBar = findViewById<SeekBar>(R.id.mg_video_seek_bar)
        // All bar colors are set to opaque white, and the popup indicator is turned off.
        seekBar.setScrubberColor(0xFFFFFFFF.toInt())
        seekBar.setTrackColor(0xFFFFFFFF.toInt())
        seekBar.setRippleColor(0xFFFFFFFF.toInt())
        seekBar.setThumbColor(0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt())
        seekBar.setIndicatorPopupEnabled(false)
        seekBar.setOnProgressChangeListener(onProgressChangeListener)

        onCurrentMediaChanged()
    }

    /**
     * Formats createTime as "yyyy-MM-dd HH:mm". The first 11 characters are the date plus its
     * trailing space and go to the title; the rest, hour and minute, go to the subtitle.
     */
    fun onCurrentMediaChanged() {
        mCurrentMediaBean?.run {
            val currentDataFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(createTime)
            findViewById<TextView>(R.id.album_title).text = currentDataFormat.substring(0, 11)
            findViewById<TextView>(R.id.album_subtitle).text = currentDataFormat.substring(11)

            // Video controls always start hidden after a page change; something else has to call
            // updateView(View.VISIBLE) to show them.
            updateView(View.INVISIBLE)
        }
    }

    /**
     * Shows or hides the seek bar and both time labels together and always resets progress to 0.
     * The total time is read from the file only when showing, so hiding never opens the media.
     */
    fun updateView(visibility: Int) {
        // video seekbar
        val seekBar = findViewById<SeekBar>(R.id.mg_video_seek_bar)
        seekBar.visibility = visibility

        // 总时长
        val mgTotalTime = findViewById<TextView>(R.id.mg_total_time)
        mgTotalTime.visibility = visibility

        // current time
        val mgCurrentTime = findViewById<TextView>(R.id.mg_current_time)
        mgCurrentTime.visibility = visibility

        seekBar.progress = 0
        if (visibility == View.VISIBLE) {
            mgTotalTime.text = getDuration(getSharePath())
        }
    }


    /**
     * Asks MediaMetadataRetriever for the duration in milliseconds as text; for example "65000"
     * goes through parseDuration(65000). A failure to open the file is logged and leaves the text
     * empty.
     */
    private fun getDuration(filePath: String): String {
        var duration = ""
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(filePath)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally, so the retriever is freed on both success and failure.
            mmr.release()
        }

        L.d(TAG, "duration: $duration")

        // 为空时取媒体信息中的时长
        return if (TextUtils.isEmpty(duration)) {
            // Falls back first to the bean's stored duration, then to "00:00" when there is no
            // current bean or it has no duration.
            mCurrentMediaBean?.duration ?: PROGRESS_0
        } else {
            DeviceLocalAlbumTools.parseDuration(duration.toLong())
        }
    }

    private fun initPresenter() {
        mPresenter = getPresenter()
    }

    private fun deleteCurrentMedia() {
        val footerManger =
            FooterConfirmAndCancelManager(
                this, getString(R.string.ty_cancel), getString(R.string.ty_delete),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(o: Any): Boolean {
                        // Only starts the deletion; the presenter reports success through
                        // onDeleteMediaFinish.
                        mPresenter?.deleteFile(mCurrentMediaBean)
                        return true
                    }

                    override fun onCancel(o: Any): Boolean {
                        return true
                    }
                })
        footerManger.setConfirmAndCancelColor(
            ContextCompat.getColor(
                this,
                R.color.orange_58
            ),
            ContextCompat.getColor(
                this,
                R.color.uispecs_text_color_title_second
            )
        )
        val dialog =
            FamilyDialog.Builder.create().TitleBuild(
                TitleManager(
                    this, getString(R.string.ipc_album_delete_hint),
                    true
                )
            )
                .FooterBuild(footerManger).CancelBuild(true).build()

        dialog.show(this)
    }

    private fun shareMedia(mediaPath: String) {
        // An empty path from the subclass means there is nothing to share, so no chooser is
        // opened.
        if (TextUtils.isEmpty(mediaPath)) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val contentUri = FileProvider.getUriForFile(
                    applicationContext,
                    AppUtils.getContext().packageName + ".provider",
                    File(mediaPath)
                )
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // Type 1 is sent as JPEG; any other type is sent as MP4.
                intent.type = if (mCurrentMediaBean?.type == 1) "image/jpeg" else "video/mp4"
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val uri = Uri.fromFile(File(mediaPath))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = if (mCurrentMediaBean?.type == 1) "image/jpeg" else "video/mp4"
            startActivity(intent)
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaContentBean) {
        // The caller gets RESULT_DELETE whether this page stays open or closes.
        setResult(RESULT_DELETE)
        mAlbumContentAdapter?.let {
            val itemIndex = it.getItemIndex(mediaBean)
            // Only an item before the last one is removed here. For example, with 5 items, index 2
            // is removed and the pager settles on a remaining page; index 4, the last, closes the
            // activity instead.
            if (itemIndex < it.itemCount - 1) {
                //跟新当前位置
                mMediaList.remove(mediaBean)
                mAlbumContentAdapter?.removeItem(mediaBean)

                val vp2 = findViewById<ViewPager2>(R.id.album_viewpager2)
                // Posted so the pager has applied the removal before currentItem is read back into
                // mCurrentPosition and mCurrentMediaBean.
                vp2.post {
                    mCurrentPosition = vp2.currentItem
                    mCurrentMediaBean = mMediaList[mCurrentPosition]
                    onCurrentMediaChanged()
                }
            } else {
                ActivityUtils.back(this)
                return
            }
        }
    }
    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Cancelling first stops two animators from writing alpha to the same views at once.
        mImmersionAnimator?.cancel()
        val endAlpha = if (isImmersed) 0f else 1f
        if (isAnimate) {
            // Starts from the share button's current alpha, so an interrupted fade goes on from
            // where it stopped and takes 300 ms to reach 0 when immersed or 1 otherwise. The same
            // value is applied to all six controls.
            mImmersionAnimator = ValueAnimator.ofFloat(findViewById<ImageView>(R.id.album_share).alpha, endAlpha)
                .setDuration(300)
            mImmersionAnimator?.addUpdateListener {
                val alpha = it.animatedValue as Float
                findViewById<ImageView>(R.id.album_share).alpha = alpha
                findViewById<ImageView>(R.id.album_delete).alpha = alpha
                findViewById<View>(R.id.cl_tool_bar).alpha = alpha
                findViewById<View>(R.id.mg_video_seek_bar).alpha = alpha
                findViewById<View>(R.id.mg_total_time).alpha = alpha
                findViewById<View>(R.id.mg_current_time).alpha = alpha
            }
            mImmersionAnimator?.start()
        } else {
            findViewById<ImageView>(R.id.album_share).alpha = endAlpha
            findViewById<ImageView>(R.id.album_delete).alpha = endAlpha
            findViewById<View>(R.id.cl_tool_bar).alpha = endAlpha
            findViewById<View>(R.id.mg_video_seek_bar).alpha = endAlpha
            findViewById<View>(R.id.mg_total_time).alpha = endAlpha
            findViewById<View>(R.id.mg_current_time).alpha = endAlpha
        }
    }

    /**
     * Lets the adapter read the user-set position, for example to seek the video after a drag.
     */
    override fun getSeekBarProgress(): Int {
        return findViewById<SeekBar>(R.id.mg_video_seek_bar).progress
    }

    override fun onVideoProgressChanged(progress: Int, max: Int) {
        val seekBar = findViewById<SeekBar>(R.id.mg_video_seek_bar)
        seekBar.progress = progress
        // The value is written before the maximum, so a new maximum applies from the next update
        // on.
        seekBar.max = max
    }

    override fun isSelected(mediaBean: MediaContentBean): Boolean {
        // Compares with equals, so the result depends on how MediaContentBean defines equality.
        return mCurrentMediaBean == mediaBean
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared list is static-like state handed over by the caller. Clearing it on destroy
        // frees the list for the next launch, which must set it again before starting this
        // activity; a configuration change keeps it for the recreated activity.
        if (!isChangingConfigurations) {
            ShareBeanListUtil.data = null
        }
    }

    companion object {
        const val ACTIVITY_EXTRA_POSITION = "position"
        /**
         * Shown as the total time when neither the file nor the bean supplies a duration.
         */
        private const val PROGRESS_0 = "00:00"
        /**
         * Result code set after any deletion, so the opener knows that its list changed.
         */
        const val RESULT_DELETE = 100
        const val TAG = "AlbumContentActivity"
    }
}
