/*
 * Lists the camera's own album as day headers and files in one flat list, and lets the user open,
 * select and delete files. LocalAlbumPresenter does the device work and pushes results back
 * through updateViewState, updateData, updateItem and the delete and loading callbacks. The
 * activity keeps the rows and mirrors the presenter's state into a status line, a delete button
 * and a spinner. Opening a file hands the file rows to the content screen through
 * ShareBeanListUtil. That screen reports a deletion back, and the list then reloads.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.stencil.base.activity.BaseActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import com.tuya.smart.ipc.localphotovideo.presenter.LocalAlbumPresenter
import com.tuya.smart.ipc.localphotovideo.utils.LocalAlbumConstant
import com.tuya.smart.ipc.localphotovideo.utils.ShareBeanListUtil
import com.tuya.smart.ipc.localphotovideo.view.ILocalAlbumView
import com.tuya.smart.ipc.localphotovideo.view.ViewState

/**
 * The camera's own album (its SD card), route "ipc_driving_recorder_album": the files by day, as the
 * camera lists them over P2P. A tap opens a file in full, a long press selects it for deletion.
 */
class LocalAlbumActivity : BaseActivity(), ILocalAlbumView {

    /**
     * The presenter is built last in onCreate. The click lambdas and lifecycle calls that use it
     * run only after onCreate returns.
     */
    private lateinit var presenter: LocalAlbumPresenter
    private lateinit var stateView: TextView
    private lateinit var deleteView: TextView
    private lateinit var loadingView: ProgressBar
    /**
     * This list holds MediaTimeBean headers and LocalAlbumBean files in display order. The adapter
     * and openContent both read it.
     */
    private val rows = ArrayList<IMediaBean>()
    private val adapter = RowAdapter()
    /**
     * The last state the presenter reported. A tap on the status line acts only when this is
     * CONNECT_ERROR.
     */
    private var state = ViewState.NORMAL
    /**
     * Stays empty when the intent carries no camera id.
     */
    private var devId = ""
    private var albumName = DEFAULT_ALBUM_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_album)
        devId = intent.getStringExtra(EXTRA_CAMERA_UUID) ?: ""
        albumName = intent.getStringExtra(EXTRA_ALBUM_NAME) ?: DEFAULT_ALBUM_NAME
        stateView = findViewById(R.id.device_album_state)
        deleteView = findViewById(R.id.device_album_delete)
        loadingView = findViewById(R.id.device_album_loading)
        val list = findViewById<RecyclerView>(R.id.device_album_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        stateView.setOnClickListener {
            // In any other state, a tap on the status line does nothing.
            if (state == ViewState.CONNECT_ERROR) presenter.reconnect()
        }
        deleteView.setOnClickListener { presenter.deleteFiles() }
        presenter = LocalAlbumPresenter(this, this, devId, albumName)
    }

    override fun onResume() {
        super.onResume()
        // checkState runs on every resume, including the return from the content page.
        presenter.checkState()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. A cancelled request gives an empty array, and then no
        // files are loaded.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.getAllFiles()
        }
    }

    /** Opens the content page over the album's files, at the one tapped. */
    private fun openContent(bean: LocalAlbumBean) {
        // Day headers are filtered out, so the position counts files only. For rows [day A, f1,
        // f2, day B, f3], tapping f3 gives position 2, not 4.
        val files = rows.filterIsInstance<LocalAlbumBean>()
        // The content screen gets the list through this shared holder rather than through the
        // intent.
        ShareBeanListUtil.data = files.toMutableList()
        val intent = Intent(this, LocalAlbumContentActivity::class.java)
            .putExtra(LocalAlbumConstant.ACTIVITY_EXTRA_POSITION, files.indexOf(bean))
            .putExtra(EXTRA_CAMERA_UUID, devId)
            .putExtra(EXTRA_ALBUM_NAME, albumName)
        // RESULT_DELETE is passed as the request code. onActivityResult compares the result code
        // with the same constant.
        startActivityForResult(intent, LocalAlbumConstant.RESULT_DELETE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. Any page that returns RESULT_DELETE triggers a full
        // reload.
        if (resultCode == LocalAlbumConstant.RESULT_DELETE) presenter.getAllFiles()
    }

    override fun updateViewState(state: ViewState) {
        this.state = state
        val text = when (state) {
            ViewState.NORMAL -> 0
            ViewState.EMPTY -> R.string.ipc_album_empty
            ViewState.DEVICE_OFFLINE -> R.string.ipc_album_offline
            ViewState.NO_SD_CARD -> R.string.ipc_album_no_sd
            ViewState.SD_CARD_ERROR -> R.string.ipc_album_sd_error
            ViewState.CONNECT_ERROR -> R.string.ipc_album_connect_error
            ViewState.ERROR -> R.string.ipc_album_load_error
        }
        // NORMAL maps to 0, which hides the status line. The when has no else, so every ViewState
        // value needs its own mapping here.
        if (text == 0) {
            stateView.visibility = View.GONE
        } else {
            stateView.setText(text)
            stateView.visibility = View.VISIBLE
        }
    }

    override fun updateData(data: List<IMediaBean>) {
        rows.clear()
        rows.addAll(data)
        adapter.notifyDataSetChanged()
        refreshDelete()
        // Thumbnails are requested for every row from 0 to the last, headers included. An empty
        // list would give the range (0, -1), so it is skipped.
        if (rows.isNotEmpty()) presenter.showThumbnails(0, rows.size - 1)
    }

    override fun updateItem(index: Int) {
        // The index counts header rows too, since it addresses rows directly.
        adapter.notifyItemChanged(index)
    }

    override fun deleting() {
        loadingView.visibility = View.VISIBLE
    }

    override fun deleteSuc() {
        loadingView.visibility = View.GONE
        // After a delete, the button shows again only if the presenter still reports selected
        // files.
        refreshDelete()
    }

    override fun deleteFailed() {
        // On failure only the spinner goes away. The delete button stays as it was.
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    private fun refreshDelete() {
        // Long presses toggle isSelect on the row beans, but the button follows the presenter's
        // hasSelectFiles, not this list.
        deleteView.visibility = if (presenter.hasSelectFiles()) View.VISIBLE else View.GONE
    }

    /** A day's label, or a file: its name, its duration for a video, ticked when selected. */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        /**
         * The view type comes from the bean, but onCreateViewHolder builds the same plain TextView
         * for every type.
         */
        override fun getItemViewType(position: Int): Int = rows[position].getItemType()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            // The 12 dp padding is converted to pixels, so a density of 2.0 gives 24 px.
            val pad = (12 * parent.resources.displayMetrics.density).toInt()
            text.setPadding(pad, pad, pad, pad)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            when (val row = rows[position]) {
                is MediaTimeBean -> {
                    text.text = row.getTitle()
                    // Holders are recycled. Without clearing, a header shown in a holder that last
                    // showed a file would keep that file's open and select handlers.
                    text.setOnLongClickListener(null)
                    text.setOnClickListener(null)
                }
                is LocalAlbumBean -> {
                    val mark = if (row.isSelect) "✓ " else ""
                    // A video with a null duration shows its name with nothing after it.
                    text.text = if (row.isVideo) "$mark${row.filename}  ${row.duration ?: ""}" else "$mark${row.filename}"
                    text.setOnClickListener { openContent(row) }
                    text.setOnLongClickListener {
                        row.isSelect = !row.isSelect
                        // The position is read when the long press happens, not captured at bind
                        // time, so it follows later shifts in the list.
                        notifyItemChanged(holder.adapterPosition)
                        refreshDelete()
                        // Returning true consumes the long press, so the click that opens the file
                        // does not also fire.
                        true
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The content activity reads both extras under these same keys.
         */
        const val EXTRA_CAMERA_UUID = "extra_camera_uuid"
        const val EXTRA_ALBUM_NAME = "extra_album_name"
        /** The album the camera keeps its recordings in, as its local folder is named. */
        const val DEFAULT_ALBUM_NAME = "DrivingRecorder"
    }
}
