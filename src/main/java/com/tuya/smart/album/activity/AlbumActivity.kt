/*
 * Shows a grid of local media with a browse mode and a multi-select delete mode. On creation the
 * activity applies a theme from the launching intent, reads the album extras, builds its views and
 * toolbar, and creates an AlbumPresenter that loads media and calls back into updateData. The
 * first resume checks storage permissions before the presenter queries. The field status tracks
 * the mode: 101 is browsing, 102 is "all selected" and 100 is selecting with not all items chosen.
 * setViewStatus, the toolbar menu and the item listeners move between these modes while keeping
 * the adapter, delete bar and toolbar titles in step.
 */
package com.tuya.smart.album.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.album.R
import com.tuya.smart.album.adapter.AlbumAdapter
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.contract.AlbumContract
import com.tuya.smart.album.extend.getTypedValueByAttribute
import com.tuya.smart.album.extend.gone
import com.tuya.smart.album.extend.visible
import com.tuya.smart.album.presenter.AlbumPresenter
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.ActivityUtils

open class AlbumActivity : BaseActivity(), AlbumContract.View {

    /**
     * Starts at 101 (browse mode). It is changed only by setViewStatus and by the item click
     * handler when it switches between 100 and 102.
     */
    var status: Int = 101
    var mPresenter: AlbumPresenter? = null
    var mAlbumAdapter: AlbumAdapter? = null
    lateinit var tvCancel: TextView
    lateinit var itemSelect: MenuItem
    /**
     * Stay null when the intent lacks these extras; both are handed unchanged to the presenter.
     */
    var mExtraAlbumNames: Array<String>? = null
    var mExtraAbsolutePaths: Array<String>? = null
    var mExtraSupportDownload: Boolean = false
    /**
     * Makes onResume load media only once. Later reloads happen in onActivityResult.
     */
    private var isFirst: Boolean = true

    /**
     * The order matters: the theme must be set before setContentView inflates views, the extras
     * must be read before the presenter is built, and initToolbar assigns the lateinit tvCancel
     * and itemSelect that setViewStatus uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTheme()
        setContentView(R.layout.activity_local_album)
        initData()
        initView()
        initToolbar()
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            queryMedia()
        }
    }

    /**
     * Queries only when both storage permissions are already granted. Otherwise it asks for both,
     * and the answer arrives in onRequestPermissionsResult.
     */
    open fun queryMedia() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mPresenter?.queryMedia()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), REQUEST_CODE_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first result decides, which is the read permission's. An empty result
            // array, as on a cancelled request, shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter?.queryMedia()
            } else {
                ToastUtil.shortToast(this, R.string.pps_open_storage)
            }
        }
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

    override fun isUseCustomTheme(): Boolean {
        return true
    }

    open fun initTheme() {
        // A missing extra defaults to 2, the white style. Any other value, such as 1, selects the
        // black style.
        val theme = intent.getIntExtra(EXTRA_ALBUM_THEME, 2)
        val styleRes = if (theme == 2) R.style.Album_WhiteTheme else R.style.Album_BlackTheme
        setTheme(styleRes)
    }

    override fun initSystemBarColor() {
        // Dark status-bar icons are used unless the extra is exactly 1. For example, 1 gives a
        // #161616 bar with light icons, while the default 2 gives a white bar with dark icons.
        val isStatusBarDarkIcon = intent.getIntExtra(EXTRA_ALBUM_THEME, 2) != 1
        val statusColor = if (isStatusBarDarkIcon) Color.WHITE else Color.parseColor("#161616")
        CommonUtil.initSystemBarColor(this, statusColor, true, isStatusBarDarkIcon)
    }

    open fun initData() {
        mExtraAbsolutePaths = intent.getStringArrayExtra(EXTRA_ABSOLUTE_PATHS)
        mExtraAlbumNames = intent.getStringArrayExtra(EXTRA_ALBUM_NAMES)
        mExtraSupportDownload = intent.getBooleanExtra(EXTRA_SUPPORT_DOWNLOAD, false)
    }

    open fun initPresenter() {
        mPresenter = AlbumPresenter(this, this, mExtraAlbumNames, mExtraAbsolutePaths)
    }

    override fun initToolbar() {
        super.initToolbar()
        setBackIcon()
        setTitle(R.string.ipc_photo_album_title)
        // The returned cancel view starts hidden and is shown only in selection mode. Clicking it
        // clears the adapter's selection and returns to browse mode.
        setDisplayHomeAsCancel(View.OnClickListener {
            mAlbumAdapter?.cancel()
            setViewStatus(101)
        }).apply {
            tvCancel = this
            this.gone()
        }
        setMenu(R.menu.camera_localvideo_menu_toolbar, object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(it: MenuItem): Boolean {
                mAlbumAdapter?.apply {
                    // An empty album ignores the menu, so selection mode cannot be entered with
                    // nothing to select.
                    if (itemCount > 0) {
                        setViewStatus(transformStatus())
                    }
                }
                return true
            }
        })
        mToolBar.menu.findItem(R.id.action_choice).apply {
            itemSelect = this
        }
    }

    open fun setBackIcon() {
        setDisplayHomeAsUpEnabled(
            getTypedValueByAttribute(R.attr.album_toolbar_back_icon).resourceId,
            null
        )
    }

    open fun initView() {
        initRecyclerView()
        findViewById<RelativeLayout>(R.id.delete_files).setOnClickListener {
            // Only an explicit false stops here. With a null presenter the comparison is not
            // false, so the dialog still opens.
            if (mPresenter?.hasSelectFiles() == false) {
                return@setOnClickListener
            }
            FamilyDialog.Builder.create()
                .TitleBuild(TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
                .FooterBuild(
                    FooterConfirmAndCancelManager(
                        this, getString(R.string.ty_cancel), getString(R.string.ty_delete),
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(o: Any): Boolean {
                                // After deleting, the selection is cleared and the screen returns
                                // to browse mode, which hides the delete bar and restores the back
                                // icon.
                                mPresenter?.deleteFiles()
                                mAlbumAdapter?.cancel()
                                setViewStatus(101)
                                return true
                            }

                            override fun onCancel(o: Any): Boolean {
                                return true
                            }
                        }
                    ).apply {
                        setConfirmAndCancelColor(
                            ContextCompat.getColor(this@AlbumActivity, R.color.orange_58),
                            ContextCompat.getColor(this@AlbumActivity, R.color.uispecs_text_color_title_second)
                        )
                    }
                )
                .CancelBuild(true)
                .build()
                .show(this)
        }
    }

    open fun initRecyclerView() {
        mAlbumAdapter = AlbumAdapter(this, object : AlbumAdapter.OnItemClickListener {
            override fun onClick(v: View) {
                // In selection mode each click re-checks the selection. If every item is now
                // selected the mode becomes 102; if the mode was 102 and not all are selected any
                // more, it drops to 100; in mode 100 with a partial selection nothing changes.
                if (status != 101) {
                    if (mAlbumAdapter?.checkSelectAll() == true) {
                        mAlbumAdapter?.setStatus(102)
                        status = 102
                        itemSelect.title = getString(R.string.ty_ez_deselect)
                    } else if (status == 102) {
                        mAlbumAdapter?.setStatus(100)
                        status = 100
                        itemSelect.title = getString(R.string.ty_ez_select_all)
                    }
                } else { //status == 101 lookup album detail
                    val bean = v.tag as MediaBean
                    val mediaList = mAlbumAdapter?.allMediaBean
                    // The full list is handed over through a static field rather than the intent,
                    // and only the tapped item's index travels as an extra. indexOf gives -1 if
                    // the bean is not in the list.
                    AlbumContentActivity.mMediaList = mediaList
                    val intent = Intent(this@AlbumActivity, AlbumContentActivity::class.java)
                    intent.putExtra(
                        "position",
                        mediaList?.indexOf(bean)
                    )
                    intent.putExtra(EXTRA_SUPPORT_DOWNLOAD, mExtraSupportDownload)
                    // Started with request code RESULT_DELETE, so returning from the detail screen
                    // triggers a reload in onActivityResult.
                    ActivityUtils.startActivityForResult(
                        this@AlbumActivity,
                        intent,
                        RESULT_DELETE,
                        0,
                        false
                    )
                }
            }

            override fun onLongClick(v: View): Boolean {
                // enter select model
                if (status == 101) {
                    mAlbumAdapter?.apply {
                        setViewStatus(transformStatus())
                    }
                    val rlBottomLayout = findViewById<RelativeLayout>(R.id.delete_files)
                    rlBottomLayout?.visible()
                }
                return false
            }
        })
        val manager = GridLayoutManager(this, 4)
        // The grid has four columns, so a view type 0 row takes all 4 spans and every other item
        // takes 1 span, which fits four per row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 0 spans the whole row
                return when (mAlbumAdapter?.getItemViewType(position)) {
                    0 -> {
                        4
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        //设置Item内边距
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter
                if (adapter != null) {
                    // Only the last adapter position gets a bottom offset of dp_50, which leaves
                    // space under the final row. Every other item gets zero offsets.
                    if (childAdapterPosition == adapter.itemCount - 1) {
                        //设置条目底边边距
                        outRect.bottom = resources.getDimension(R.dimen.dp_50).toInt()
                    } else {
                        //设置条目内边距
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.album_list).apply {
            addItemDecoration(itemDecoration)
            layoutManager = manager
            adapter = mAlbumAdapter
        }
    }

    override fun getPageName(): String {
        return getString(R.string.ipc_photo_album_title)
    }

    /**
     * The adapter is updated first, then either the list or the empty label is shown. INVISIBLE
     * keeps the list's layout space while it is hidden.
     */
    override fun updateData(mediaBeans: List<IMediaBean>) {
        mAlbumAdapter?.updateFiles(mediaBeans)
        if (mediaBeans.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.album_list).visibility = View.VISIBLE
            findViewById<TextView>(R.id.album_empty).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.album_list).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.album_empty).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the detail screen causes a reload, so deletions made there appear
        // here.
        if (requestCode == RESULT_DELETE) {
            mPresenter?.queryMedia()
        }
    }

    /**
     * The branches are checked in order. Leaving browse mode (status 101) always sets up the
     * selection UI with a "select all" title, whatever the target is. Returning to 101 restores
     * the browse UI. Otherwise only the menu title changes, to "deselect" for 102 and "select all"
     * for anything else. status is always set to the target at the end.
     */
    fun setViewStatus(to: Int) {
        when {
            status == 101 -> {
                val rlBottomLayout = findViewById<RelativeLayout>(R.id.delete_files)
                rlBottomLayout?.visible()
                tvCancel?.visible()
                // Clearing the navigation icon and its listener leaves the cancel text as the only
                // way out of selection mode besides deleting.
                mToolBar.navigationIcon = null
                mToolBar.setNavigationOnClickListener(null)
                itemSelect.title = getString(R.string.ty_ez_select_all)
                mAlbumAdapter?.selectNone()
            }
            to == 101 -> {
                val rlBottomLayout = findViewById<RelativeLayout>(R.id.delete_files)
                rlBottomLayout?.gone()
                tvCancel?.gone()
                setBackIcon()
                mAlbumAdapter?.selectNone()
                // Browse mode shows the "select more" title, while the two selection titles are
                // used only in modes 100 and 102.
                itemSelect.title = getString(R.string.select_more)
            }
            to == 102 -> {
                itemSelect.title = getString(R.string.ty_ez_deselect)
            }
            else -> {
                itemSelect.title = getString(R.string.ty_ez_select_all)
            }
        }
        status = to
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ALBUM_THEME = "extra_album_theme"
        const val EXTRA_SUPPORT_DOWNLOAD = "extra_support_download"
        /**
         * Used as a request code for the detail screen, not as a result code.
         */
        const val RESULT_DELETE = 100
        /**
         * Shares the value 101 with the browse status, but the two are compared in unrelated
         * places.
         */
        private const val REQUEST_CODE_PERMISSION = 101
        const val EXTRA_ALBUM_NAMES = "extra_album_names"
        const val EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths"
    }
}
