/*
 * Feeds a RecyclerView with media thumbnails mixed with section headers, and tracks a selection
 * mode over them. updateFiles replaces the list, getItemViewType asks each bean for its type, and
 * onCreateViewHolder turns type 0 into a header holder and any other type into a thumbnail holder.
 * onBindViewHolder binds only when the holder kind matches the bean kind. The shared state field
 * is changed by transformStatus, setStatus and cancel, and is read while binding to show or hide
 * each check mark. Thumbnails load through Fresco at sizes derived from the screen width.
 */
package com.tuya.smart.album.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.album.R
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.bean.MediaTimeBean
import com.tuya.smart.album.extend.visibleOrInvisible

class AlbumAdapter(private val mContext: Context, private val mOnItemClickListener: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateFiles copies entries into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private var mMediaList: MutableList<IMediaBean> = ArrayList()
    private var state = STATUS_SHOW

    /**
     * Recomputed from the display on every access, so an image bind reads it twice.
     */
    private val screenWidth: Int
        get() {
            val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            val width = dm.widthPixels
            val density = dm.density
            // Returns width in pixels.
            return width
        }

    /**
     * One object serves both taps and long presses; a tap reaches it only after the item's
     * selection has been toggled.
     */
    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTime: TextView = itemView.findViewById(R.id.total_time)
        var ivItem: SimpleDraweeView = itemView.findViewById(R.id.photo_thumbnail_item)
        var ivChoose: ImageView = itemView.findViewById(R.id.item_choose)
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.time_title)
    }

    fun setStatus(status: Int) {
        state = status
    }

    /**
     * Header beans are skipped, so an empty or header-only list yields true.
     */
    fun checkSelectAll(): Boolean {
        var res = true
        for (mediaBean in mMediaList) {
            if (mediaBean is MediaBean && !mediaBean.isSelect) {
                res = false
                break
            }
        }
        return res
    }

    /**
     * Neither notifies the adapter nor changes state, so the caller must refresh the views itself.
     */
    fun selectNone() {
        for (mediaBean in mMediaList) {
            if (mediaBean is MediaBean) {
                mediaBean.isSelect = false
            }
        }
    }

    /**
     * Leaves every isSelect flag as it was, so re-entering selection shows the old choices.
     */
    fun cancel() {
        state = STATUS_SHOW
        notifyDataSetChanged()
    }

    /**
     * Cycle, traced from browse mode over three calls: SHOW becomes SELECT, then SELECT_ALL with
     * every MediaBean marked, then SELECT_NONE with every mark cleared. The returned value is the
     * new state.
     */
    fun transformStatus() : Int {
        when (state) {
            STATUS_SELECT, STATUS_SELECT_NONE -> {
                state = STATUS_SELECT_ALL
                for (mediaBean in mMediaList) {
                    if (mediaBean is MediaBean) {
                        mediaBean.isSelect = true
                    }
                }
            }
            STATUS_SELECT_ALL -> {
                state = STATUS_SELECT_NONE
                for (mediaBean in mMediaList) {
                    if (mediaBean is MediaBean) {
                        mediaBean.isSelect = false
                    }
                }
            }
            STATUS_SHOW -> {
                state = STATUS_SELECT
            }
        }
        notifyDataSetChanged()
        return state
    }

    companion object {
        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2

        const val STATUS_SELECT = 100 // 已经进入选择模式
        const val STATUS_SHOW = 101 // 浏览模式
        const val STATUS_SELECT_ALL = 102 // 全选模式
        const val STATUS_SELECT_NONE = 103 // 全不选模式

        private const val SELECT_TRANSFORMED = 200 // 已经切换状态
    }

    /**
     * Type 0 gets the section layout; every other value, including -1, gets the thumbnail layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_section, viewGroup, false)
                TimeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_item, viewGroup, false)
                MediaViewHolder(view)
            }
        }
    }

    /**
     * On a kind mismatch nothing is bound and the holder keeps its previous content.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val mediaBean = mMediaList[position]
        if (viewHolder is TimeViewHolder && mediaBean is MediaTimeBean) {
            onBindTimeHolder(viewHolder, mediaBean)
        } else if (viewHolder is MediaViewHolder && mediaBean is MediaBean) {
            onBindMediaHolder(viewHolder, mediaBean)
        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    /**
     * A position past the end yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < itemCount) {
            mMediaList[position].getItemType()
        } else {
            -1
        }
    }

    private fun onBindTimeHolder(viewHolder: TimeViewHolder, timeBean: MediaTimeBean) {
        viewHolder.tvTime.text = timeBean.title
    }

    private fun onBindMediaHolder(viewHolder: MediaViewHolder, mediaBean: MediaBean) {
        // Invisible rather than gone, so non-video cells keep the label's space.
        viewHolder.tvTime.visibleOrInvisible(mediaBean.isVideo())
        viewHolder.tvTime.text = mediaBean.durationString

        // 优化内存
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(mediaBean.mediaUri)
        if (mediaBean.isImage()) {
            // Images decode at a third of the screen width in pixels, videos at half. Example:
            // 1080 px gives images 360x360 and videos 540x540.
            imageRequestBuilder.setResizeOptions(ResizeOptions(screenWidth / 3, screenWidth / 3))
        } else {
            imageRequestBuilder.setResizeOptions(ResizeOptions(screenWidth / 2, screenWidth / 2))
        }
        val request = imageRequestBuilder.build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .build()

        val thumbnail: SimpleDraweeView = viewHolder.ivItem
        thumbnail.controller = controller
        thumbnail.tag = mediaBean

        // Toggles selection in every state, browse mode included.
        thumbnail.setOnClickListener {
            mediaBean.isSelect = !mediaBean.isSelect
            // No payload-aware bind is overridden, so this payload still leads to a full rebind of
            // the item through onBindViewHolder.
            notifyItemChanged(viewHolder.adapterPosition, SELECT_TRANSFORMED)
            mOnItemClickListener?.onClick(it)
        }
        thumbnail.setOnLongClickListener(mOnItemClickListener)

        viewHolder.ivChoose.setImageResource(if (mediaBean.isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        // The check mark is hidden only in browse mode; the select, select-all and select-none
        // states all show it.
        viewHolder.ivChoose.visibility = if (state == STATUS_SHOW) View.GONE else View.VISIBLE
    }

    /**
     * Clear-then-add keeps the same list object that the other methods iterate.
     */
    fun updateFiles(mediaList: List<IMediaBean>) {
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * Builds a new list on each access, but it holds the same bean objects, so changing isSelect
     * through it changes what the adapter shows.
     */
    val allMediaBean: ArrayList<MediaBean>
        get() {
            val mediaBeans = ArrayList<MediaBean>()
            for (bean in mMediaList) {
                if (bean is MediaBean) {
                    mediaBeans.add(bean)
                }
            }
            return mediaBeans
        }


}
