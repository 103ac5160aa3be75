/*
 * Shows a video message as a carousel of still images produced by the presenter, with a horizontal
 * thumbnail strip and download, share and delete actions. initData parses the video url and key
 * from the launching intent, initView wires the views, and initPresenter creates the presenter,
 * which is asked to convert the video on the first onStart only. The presenter answers through the
 * View callbacks updateImages, turnOnCarousel and the download dialog methods. The carousel and
 * the thumbnail adapter share one selection: a thumbnail click shows that image in the carousel,
 * and a card click restores it and clears the adapter's selection. Playback stopped in onPause is
 * restarted in onResume.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.uiview.view.CloudProgressView
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.adapter.CameraMJEPGItemAdapter
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract
import com.tuya.smart.ipc.messagecenter.presenter.CameraMJEPGPresenter
import com.tuya.smart.ipc.messagecenter.view.CameraCarouselView
import java.text.SimpleDateFormat
import java.util.Locale

class CameraMJEPGActivity: BaseCameraActivity(), CameraMJEPGContract.View {

    /**
     * The media url's text before its last '@'; it is left unset when the url has no '@'.
     */
    private var videoUrl = ""
    /**
     * The media url's text after its last '@', always passed to the presenter together with
     * videoUrl.
     */
    private var encryptK = ""
    private var mPresenter: CameraMJEPGPresenter? = null
    private var itemAdapter: CameraMJEPGItemAdapter? = null

    private var mProgressView: CloudProgressView? = null
    /**
     * Guards onStart so that conversion is requested once, not every time the page returns to the
     * foreground.
     */
    private var isFirstLoad = true
    /**
     * Set in onPause only if the carousel was playing, so onResume restarts playback only in that
     * case.
     */
    private var isResumePlaying = false

    /**
     * Empty override: whatever the base activity does in checkDevId is replaced by nothing here.
     */
    override fun checkDevId() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.camera_activity_mjepg)
        // initPresenter runs here, before onStart, which then calls the presenter with the url and
        // key that initData parsed.
        initData()
        initView()
        initPresenter()
    }

    override fun onStart() {
        super.onStart()
        if (isFirstLoad) {
            isFirstLoad = false
            mPresenter?.startConvertIFrameToImageForVideoMessage(videoUrl, encryptK)
        }
    }

    override fun onPause() {
        super.onPause()

        mPresenter?.onPause()

        // Stops the carousel and records that it was playing, so that onResume can restore the
        // same state.
        if (findViewById<CameraCarouselView>(R.id.ccv_content_image).isPlaying) {
            findViewById<CameraCarouselView>(R.id.ccv_content_image).stopPlay()
            isResumePlaying = true
        }
    }

    override fun onResume() {
        super.onResume()

        mPresenter?.onResume()

        if (isResumePlaying) {
            isResumePlaying = false
            findViewById<CameraCarouselView>(R.id.ccv_content_image).startPlay()
        }
    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_sub_title).text = intent.getStringExtra("message_media_title")
        val dateTime = intent.getLongExtra("message_media_date", 0)
        if (dateTime > 0) {
            // The extra is in seconds and is multiplied by 1000 for the millisecond formatter; for
            // example, 45296 gives 12:34:56 in a UTC+0 zone. A missing or zero date leaves the
            // title unchanged.
            val timeStamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(dateTime * 1000)
            findViewById<TextView>(R.id.album_title).text = timeStamp
        }
        var dataUrl: String? = intent.getStringExtra("message_media_url")
        L.d(TAG, "media url:\n $dataUrl")

        // without a media url, fall back to the hex-encoded url
        if (TextUtils.isEmpty(dataUrl)) {
            val hexUrl = intent.getStringExtra("hexUrl")
            if (!TextUtils.isEmpty(hexUrl)) {
                val urlBytes = HexUtil.hexStringToBytes(hexUrl)
                if (urlBytes != null) {
                    dataUrl = String(urlBytes, Charsets.UTF_8)
                }
            }
        }

        if (dataUrl != null) {
            // The split is at the last '@', so any earlier '@' stays in videoUrl; for example,
            // "a@b@k" gives videoUrl "a@b" and encryptK "k".
            if (dataUrl.contains("@")) {
                dataUrl.apply {
                    videoUrl = dataUrl.substring(0, dataUrl.lastIndexOf('@'))
                    encryptK = dataUrl.substring(dataUrl.lastIndexOf('@') + 1)
                }
            }
        }
    }

    private fun initView() {
        // Only the direct url extra is checked, so a page opened with hexUrl alone still hides
        // album_opera.
        if (TextUtils.isEmpty(intent.getStringExtra("message_media_url"))) {
            findViewById<LinearLayout>(R.id.album_opera).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.album_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<CardView>(R.id.cv_content).setOnClickListener {
            // getSelectedItem is read before selectItem(null) clears it, and the overlay fades
            // back in.
            findViewById<CameraCarouselView>(R.id.ccv_content_image).selectItem(itemAdapter?.getSelectedItem())
            findViewById<CameraCarouselView>(R.id.ccv_content_image).startPlay()
            findViewById<View>(R.id.ccv_content_selected).animate().setDuration(200).alpha(1f).start()
            itemAdapter?.selectItem(null)
        }

        // Keeps the date label in step with whichever image the carousel shows.
        findViewById<CameraCarouselView>(R.id.ccv_content_image).onSelectedItemCallback = { item ->
            findViewById<TextView>(R.id.tv_image_item_date).text = item.timestampString
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL

        findViewById<RecyclerView>(R.id.rv_images).layoutManager = layoutManager
        itemAdapter = CameraMJEPGItemAdapter(this)
        findViewById<RecyclerView>(R.id.rv_images).adapter = itemAdapter
        itemAdapter?.setOnItemClickListener(object : CameraMJEPGItemAdapter.OnItemClickListener {
            override fun onClick(item: MJPEGInfoItemBean?) {
                // Shows the tapped thumbnail in the carousel and fades out the
                // ccv_content_selected overlay, which a card click fades back in.
                findViewById<CameraCarouselView>(R.id.ccv_content_image).selectItem(item)
                findViewById<View>(R.id.ccv_content_selected).animate().setDuration(200).alpha(0f).start()
            }
        })

        // When message_obj is true, delete and its separator are hidden; otherwise delete sends
        // message_media_id to the presenter and does nothing if that extra is missing.
        if (intent.getBooleanExtra("message_obj", false)) {
            findViewById<ConstraintLayout>(R.id.album_delete).visibility = View.GONE
            findViewById<View>(R.id.view_separator_1).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.album_delete).visibility = View.VISIBLE
            findViewById<View>(R.id.view_separator_1).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.album_delete).setOnClickListener {
                intent.getStringExtra("message_media_id")?.run {
                    mPresenter?.deleteMessage(this)
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.album_download).setOnClickListener {
            mPresenter?.showDownloadSelectedDialog { index ->
                if (index == 0) {
                    mPresenter?.downloadImageItem(itemAdapter?.getSelectedItem() ?: itemAdapter?.getDataList()?.firstOrNull())
                } else {
                    mPresenter?.downloadVideo(videoUrl, encryptK)
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.album_share).setOnClickListener {
            val selectedImage = itemAdapter?.getSelectedItem()
            // With no thumbnail selected, including after a card click cleared the selection, the
            // whole video is shared.
            if (selectedImage == null) {
                mPresenter?.shareVideo(videoUrl, encryptK)
            } else {
                mPresenter?.shareImageItem(selectedImage)
            }
        }
    }

    private fun initPresenter() {
        // The activity is passed as both the first and third argument.
        mPresenter = CameraMJEPGPresenter(this, "", this)
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun updateImages(items: List<MJPEGInfoItemBean>) {
        findViewById<CameraCarouselView>(R.id.ccv_content_image).updateList(items)
        itemAdapter?.updateList(items)
    }

    override fun turnOnCarousel() {
        findViewById<CameraCarouselView>(R.id.ccv_content_image).startPlay()
    }

    override fun showDownloadDialog() {
        // The same dialog instance is reused until hideDownloadDialog clears the field.
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
        }
        mProgressView?.isShowCancel(true)
        mProgressView?.hideProgressText(true)
        mProgressView?.setCancelTxt(getString(R.string.action_cancel))
        mProgressView?.setOnCancelListener {
            mPresenter?.cancelDownload()
        }
        // This second registration also destroys the dialog when the user cancels, after asking
        // the presenter to stop.
        mProgressView?.setOnCancelListener {
            mPresenter?.cancelDownload()
            mProgressView?.onDestroy()
        }
        mProgressView?.showDialog()
    }

    override fun showDownloadProgress(pos: Int) {
        // Sends the progress value with empty text; nothing happens when no dialog is open.
        mProgressView?.setProgressTxt(pos, "")
    }

    override fun hideDownloadDialog() {
        mProgressView?.onDestroy()
        // Clearing the field makes the next showDownloadDialog build a new dialog.
        mProgressView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the carousel before the presenter is released.
        findViewById<CameraCarouselView>(R.id.ccv_content_image).stopPlay()
        mPresenter?.onDestroy()
    }

    override fun finishActivity() {
        // Read before the local intent hides the activity's intent; the result returns this id
        // under "id" with RESULT_CANCELED.
        val id = intent.getStringExtra("message_media_id")
        val intent = Intent().apply {
            putExtra("id", id)
        }
        setResult(Activity.RESULT_CANCELED, intent)

        super.finishActivity()
    }

    companion object {
        const val TAG = "CameraMJEPGActivity"
    }
}
