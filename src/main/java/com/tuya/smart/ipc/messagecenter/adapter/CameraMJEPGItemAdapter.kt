/*
 * Shows a row of MJPEG frame thumbnails loaded from local files and keeps at most one selected. A
 * tap on an image goes through selectItem, which clears every bean's flag and sends "deSelected"
 * and "selected" payload updates, so the payload bind animates the two affected cells instead of
 * rebinding them. Full binds in ViewHolder.setData draw the same end state without animation, so
 * both paths must agree on the 1.14 scale and the overlay alpha.
 */
package com.tuya.smart.ipc.messagecenter.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import java.io.File

class CameraMJEPGItemAdapter(private val mContext: Context) :
    RecyclerView.Adapter<CameraMJEPGItemAdapter.ViewHolder>() {

    /**
     * The backing list. updateList fills it in place and getDataList hands it out directly, so
     * outside changes to it show up here.
     */
    private val dataList = arrayListOf<MJPEGInfoItemBean>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(clickListener: OnItemClickListener?) {
        onItemClickListener = clickListener
    }

    interface OnItemClickListener {
        fun onClick(item: MJPEGInfoItemBean?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Static bind that loads the image with Fresco from bean.filePath as a file URI and
         * applies the selected look at once. The pivot sits at bottom centre so a selected card
         * grows upward. Width and height are read now, so a card not yet laid out gets pivot 0,0.
         */
        fun setData(bean: MJPEGInfoItemBean) {
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(bean.filePath)))
                .build()
            itemView.findViewById<SimpleDraweeView>(R.id.iv_item_image).run {
                setController(controller)
                hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            }

            itemView.findViewById<View>(R.id.view_selected).alpha = if (bean.isSelected()) 1f else 0f
            itemView.findViewById<CardView>(R.id.cl_content).run {
                pivotY = height.toFloat()
                pivotX = width.toFloat() / 2
                scaleX = if (bean.isSelected()) 1.14f else 1f
                scaleY = if (bean.isSelected()) 1.14f else 1f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.camera_mjepg_item_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.dataList[position]
        holder.setData(item)
        // The listener is set again on each bind and captures this bean, so a recycled holder
        // selects the item it currently shows.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_item_image).setOnClickListener {
            this.selectItem(item)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload this is a full rebind, which the base class routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the first payload is read, and any other value leaves the cell unchanged. Both
        // branches animate over 200 ms to the values setData sets directly.
        when (payloads[0]) {
            "selected" -> {
                holder.itemView.findViewById<CardView>(R.id.cl_content).run {
                    pivotY = height.toFloat()
                    pivotX = width.toFloat() / 2
                    animate().run {
                        duration = 200
                        scaleX(1.14f)
                        scaleY(1.14f)
                        start()
                    }
                }
                holder.itemView.findViewById<View>(R.id.view_selected).animate().run {
                    duration = 200
                    alpha(1f)
                    start()
                }
            }

            "deSelected" -> {
                holder.itemView.findViewById<CardView>(R.id.cl_content).run {
                    pivotY = height.toFloat()
                    pivotX = width.toFloat() / 2
                    animate().run {
                        duration = 200
                        scaleX(1f)
                        scaleY(1f)
                    }
                }
                holder.itemView.findViewById<View>(R.id.view_selected).animate().run {
                    duration = 200
                    alpha(0f)
                    start()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getSelectedItem(): MJPEGInfoItemBean? {
        return if (dataList.isEmpty()) null else dataList.firstOrNull { it.isSelected() }
    }

    fun selectItem(item: MJPEGInfoItemBean?) {
        // Tapping the item that is already selected does nothing, so the listener is not called
        // twice for it.
        if (item?.isSelected() == true) return
        val selectedItem = dataList.firstOrNull { it.isSelected() }
        dataList.forEach { it.setSelected(false) }
        selectedItem?.run {
            // The notification uses the bean's index as the adapter position, so that index has to
            // match the bean's place in dataList.
            notifyItemChanged(index, "deSelected")
        }
        // A null item just clears the selection and does not call the listener.
        item?.run {
            setSelected(true)
            notifyItemChanged(index, "selected")
            onItemClickListener?.onClick(item)
        }
    }

    fun updateList(dataList: List<MJPEGInfoItemBean>?) {
        // A null list keeps the current contents, while an empty list clears them.
        if (dataList == null) return
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getDataList(): List<MJPEGInfoItemBean> {
        return dataList
    }
}
