/*
 * Shows a full-screen, swipeable pager of media items taken from the shared companion list
 * mMediaList, starting at the index passed in the launch intent, with share, delete, optional
 * download and a video seek bar. onCreate reads the intent, picks the current item, wires the
 * views and then creates the presenter. The page callback keeps mCurrentPosition and
 * mCurrentMediaBean in step with the pager, and the buttons and seek bar read those two fields
 * when they act. Seek bar and lifecycle events reach the current page as notifyItemChanged
 * payloads. Deletion goes through the presenter and returns in onDeleteMediaFinish.
 */
package com.tuya.smart.album.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.tuya.smart.album.R
import com.tuya.smart.album.adapter.AlbumContentAdapter
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.contract.AlbumContentContract
import com.tuya.smart.album.extend.parseDuration
import com.tuya.smart.album.extend.visibleOrGone
import com.tuya.smart.album.presenter.AlbumContentPresenter
import com.tuya.smart.album.utils.AlbumFileProvider
import com.tuya.smart.album.utils.AlbumUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.SeekBar
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.ActivityUtils

import java.text.SimpleDateFormat
import java.util.Locale

class AlbumContentActivity : BaseActivity(), AlbumContentContract.View
    , AlbumContentAdapter.OnAlbumContentAdapterListener {
    companion object {
        const val TAG = "AlbumContentActivity"
        const val ACTIVITY_EXTRA_POSITION = "position"
        /**
         * Shared static list that must be filled before this screen starts, since initData backs
         * out when it is null; onDestroy keeps it across configuration changes so the recreated
         * activity finds it again.
         */
        var mMediaList: List<MediaBean>? = null
    }

    override fun getPageName(): String {
        return TAG
    }

    private var mPresenter: AlbumContentPresenter? = null
    // Index into mMediaList and the adapter; -1 means the intent carried no position.
    private var mCurrentPosition: Int = 0
    private var mAlbumContentAdapter: AlbumContentAdapter? = null
    private var mImmersionAnimator: ValueAnimator? = null

    //Current media displayed
    private var mCurrentMediaBean: MediaBean? = null
    // Read from the intent extra "extra_support_download", false when absent, and used for the
    // download button's visibility.
    private var isSupportDownload: Boolean = false
    // Held in a field so onNotifyDataSetChanged can call its onPageSelected again.
    private var onPageChangeCallback: OnPageChangeCallback? = null

    // initData must run before initView, because initView builds the adapter from mMediaList and
    // jumps to mCurrentPosition.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        isSupportDownload = intent.getBooleanExtra("extra_support_download", false)
        initData()
        initToolbar()
        initView()
        initPresenter()
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this@AlbumContentActivity, Color.BLACK, true, false)
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds only the current page with payload 101 when the screen returns from being
        // stopped, passing the payload to the adapter instead of forcing a full rebind.
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // A rotation recreates the activity and needs the list again; a real finish clears it.
        if (!isChangingConfigurations) {
            mMediaList = null
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    private fun initData() {
        // The position must lie within mMediaList's bounds, since the list is indexed directly; a
        // missing extra or a null list sends the user back instead.
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        if (mCurrentPosition != -1 && mMediaList != null) {
            mCurrentMediaBean = mMediaList!![mCurrentPosition]
        } else {
            ActivityUtils.back(this@AlbumContentActivity)
        }
    }

    private fun initView() {
        // The lambda reads mCurrentMediaBean at click time, so it always shares whichever page is
        // showing then.
        findViewById<ImageView>(R.id.album_share).setOnClickListener { shareMedia(mCurrentMediaBean) }
        findViewById<ImageView>(R.id.album_delete).setOnClickListener { deleteCurrentMedia() }
        findViewById<ImageView>(R.id.album_download).visibleOrGone(this.isSupportDownload)
        findViewById<ImageView>(R.id.album_download).setOnClickListener {
            // The save is attempted only for file URIs that exist, and the success toast is shown
            // only after that save.
            mCurrentMediaBean?.also { media ->
                if (media.isFileUri()) {
                    // androidx toFile throws for a URI whose scheme is not file, so it only runs
                    // after the isFileUri check.
                    media.mediaUri?.toFile()?.also {
                        if (it.exists()) {
                            AlbumUtils.saveToAlbum(
                                this@AlbumContentActivity,
                                it.absolutePath,
                                media.mimeType,
                                false
                            )
                            ToastUtil.shortToast(this@AlbumContentActivity, getString(R.string.success))
                        }
                    }
                }
            }
        }

        mAlbumContentAdapter = AlbumContentAdapter(this@AlbumContentActivity)
        mAlbumContentAdapter?.updateData(mMediaList)
        mAlbumContentAdapter?.setOnAlbumContentAdapterListener(this@AlbumContentActivity)

        findViewById<ViewPager2>(R.id.album_viewpager2).also {
            it.adapter = mAlbumContentAdapter
            // The jump happens before the callback is registered, so it does not reach
            // onPageSelected; the explicit onCurrentMediaChanged call at the end of initView fills
            // the labels for the first page instead.
            it.setCurrentItem(mCurrentPosition, false)
            onPageChangeCallback = object : OnPageChangeCallback() {
                // Starts at 0, which is SCROLL_STATE_IDLE, so the first drag is detected.
                private var lastState: Int = 0
                private var currentPosition = mCurrentPosition

                override fun onPageSelected(position: Int) {
                    this.currentPosition = position
                    mCurrentPosition = position
                    mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(position)
                    onCurrentMediaChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Fires once per gesture, on the change away from idle: IDLE to DRAGGING sends
                    // payload 100 to the page being left, while DRAGGING to SETTLING and SETTLING
                    // to IDLE send nothing.
                    if (this.lastState == ViewPager2.SCROLL_STATE_IDLE && ViewPager2.SCROLL_STATE_IDLE != state) {
                        mAlbumContentAdapter?.notifyItemChanged(this.currentPosition, 100)
                    }
                    this.lastState = state
                }
            }
            it.registerOnPageChangeCallback(onPageChangeCallback!!)
        }

        findViewById<SeekBar>(R.id.mg_video_seek_bar).also {
            it.setScrubberColor(Color.WHITE)
            it.setTrackColor(Color.WHITE)
            it.setRippleColor(Color.WHITE)
            it.setThumbColor(Color.WHITE, Color.WHITE)
            it.setIndicatorPopupEnabled(false)

            it.setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags notify the page with payload 102; progress set in code by
                    // onVideoProgressChanged does not echo back. The time label updates in both
                    // cases.
                    if (fromUser) {
                        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 102)
                    }
                    (findViewById<View>(R.id.mg_current_time) as TextView).text = progress.toLong().parseDuration()
                }

                // Payloads 103 and 104 tell the current page when a touch on the seek bar starts
                // and ends.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 103)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 104)
                }
            })
        }
        onCurrentMediaChanged()
    }

    private fun onCurrentMediaChanged() {
        // Only an exact system value of "24" chooses the 24-hour pattern; "12" or an unset (null)
        // value falls back to the 12-hour pattern with an AM/PM marker.
        val dataFormat = if ("24" == Settings.System.getString(
                this.contentResolver,
                Settings.System.TIME_12_24
            )
        ) {
            "yyyy-MM-dd HH:mm"
        } else {
            "yyyy-MM-dd a hh:mm"
        }
        //format create time
        try {
            // A null createTime, or a value the formatter cannot take, throws; the catch logs it
            // and the title labels keep their previous text.
            val createTime =
                SimpleDateFormat(dataFormat, Locale.getDefault()).format(mCurrentMediaBean?.createTime)
            // Both patterns begin with the ten-character yyyy-MM-dd and a space, so the first 11
            // characters are the date and the remainder is "HH:mm" or "a hh:mm".
            findViewById<TextView>(R.id.album_title).text = createTime.substring(0, 11)
            findViewById<TextView>(R.id.album_subtitle).text = createTime.substring(11)
        } catch (exception: Exception) {
            L.e(TAG, "Date format error:" + mCurrentMediaBean?.createTime)
        }

        val isVideo = mCurrentMediaBean?.isVideo() == true
        // INVISIBLE rather than GONE keeps the layout space reserved, so the controls do not shift
        // between photos and videos.
        val visibility = if (isVideo) View.VISIBLE else View.INVISIBLE
        findViewById<SeekBar>(R.id.mg_video_seek_bar).visibility = visibility
        findViewById<TextView>(R.id.mg_total_time).visibility = visibility
        findViewById<TextView>(R.id.mg_current_time).visibility = visibility
        // Each newly selected page starts its seek bar at 0.
        findViewById<SeekBar>(R.id.mg_video_seek_bar).progress = 0
        (findViewById<View>(R.id.mg_total_time) as TextView).text = mCurrentMediaBean?.duration.parseDuration()
    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this@AlbumContentActivity, this@AlbumContentActivity)
    }

    // Nothing is deleted until the user confirms; the presenter then removes the file and reports
    // back through onDeleteMediaFinish.
    private fun deleteCurrentMedia() {
        val footerManger = FooterConfirmAndCancelManager(this@AlbumContentActivity,
            getString(R.string.ty_cancel),
            getString(R.string.ty_delete),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(any: Any): Boolean {
                    mPresenter?.deleteFile(mCurrentMediaBean)
                    return true
                }

                override fun onCancel(any: Any): Boolean {
                    return true
                }
            })
        footerManger.setConfirmAndCancelColor(
            ContextCompat.getColor(this@AlbumContentActivity, R.color.orange_58),
            ContextCompat.getColor(this@AlbumContentActivity, R.color.uispecs_text_color_title_second)
        )
        FamilyDialog
            .Builder
            .create()
            .TitleBuild(
                TitleManager(
                    this@AlbumContentActivity,
                    getString(R.string.ipc_album_delete_hint),
                    true
                )
            )
            .FooterBuild(footerManger)
            .CancelBuild(true)
            .build()
            .show(this@AlbumContentActivity)
    }

    private fun shareMedia(mediaBean: MediaBean?) {
        mediaBean?.also { media ->
            media.mediaUri?.also {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        val contentUri = if ("file" == it.scheme) {
                            AlbumFileProvider.getUriForFile(
                                applicationContext,
                                packageName + ".provider",
                                it.toFile()
                            )
                        } else {
                            it
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                        shareIntent.type = mCurrentMediaBean?.mimeType
                        startActivity(shareIntent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    // Before N the raw URI is shared directly, with no catch around startActivity.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, it)
                    shareIntent.type = media.mimeType
                    startActivity(shareIntent)
                }
            }
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        mAlbumContentAdapter?.also { adapter ->
            // The item is removed in place while others remain, wherever it sits. Deleting the
            // only page closes the screen with result code RESULT_DELETE instead of leaving an
            // empty pager.
            if (adapter.itemCount > 1) {
                // The adapter removes the bean itself, so the pager shows a neighbouring page
                // afterwards.
                mAlbumContentAdapter?.removeItem(mediaBean)
            } else {
                setResult(AlbumActivity.RESULT_DELETE)
                ActivityUtils.back(this@AlbumContentActivity)
            }
        }
    }

    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Cancelling first stops an earlier fade from overwriting the new target alpha.
        mImmersionAnimator?.cancel()
        val alpha = if (isImmersed) {
            0.0f
        } else {
            1.0f
        }
        if (isAnimate) {
            // Starts from the share icon's current alpha over 300 ms, so a reversal picks up
            // mid-fade: a hide stopped at 0.4 followed by a show animates from 0.4 to 1.0.
            mImmersionAnimator =
                ValueAnimator.ofFloat(findViewById<ImageView>(R.id.album_share).alpha, alpha).setDuration(300)
            mImmersionAnimator?.addUpdateListener { animation: ValueAnimator? ->
                val value = animation?.animatedValue as Float
                findViewById<ImageView>(R.id.album_download).alpha = value
                findViewById<ImageView>(R.id.album_share).alpha = value
                findViewById<ImageView>(R.id.album_delete).alpha = value
                findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = value
                findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = value
                findViewById<TextView>(R.id.mg_total_time).alpha = value
                findViewById<TextView>(R.id.mg_current_time).alpha = value
            }
            mImmersionAnimator?.start()
        } else {
            // Without animation all seven views jump straight to 0 or 1.
            findViewById<ImageView>(R.id.album_download).alpha = alpha
            findViewById<ImageView>(R.id.album_share).alpha = alpha
            findViewById<ImageView>(R.id.album_delete).alpha = alpha
            findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = alpha
            findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = alpha
            findViewById<TextView>(R.id.mg_total_time).alpha = alpha
            findViewById<TextView>(R.id.mg_current_time).alpha = alpha
        }
    }

    override fun getSeekBarProgress(): Int {
        // Lets the contract side read the seek bar position set by the user or by
        // onVideoProgressChanged.
        return findViewById<SeekBar>(R.id.mg_video_seek_bar).progress
    }

    override fun onVideoProgressChanged(progress: Int, max: Int) {
        findViewById<SeekBar>(R.id.mg_video_seek_bar).also {
            it.progress = progress
            it.max = max
        }
    }

    // Compares with ==, so it follows MediaBean's equals rather than object identity.
    override fun isSelected(mediaBean: MediaBean): Boolean {
        return mCurrentMediaBean == mediaBean
    }

    override fun onNotifyDataSetChanged() {
        // Runs the page callback again for the pager's current index, which refreshes
        // mCurrentPosition, mCurrentMediaBean, the date labels and the video controls after the
        // adapter's data changes.
        onPageChangeCallback?.onPageSelected(findViewById<ViewPager2>(R.id.album_viewpager2).currentItem)
    }
}
