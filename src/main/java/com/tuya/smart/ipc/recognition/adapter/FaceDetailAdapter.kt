/*
 * Lists face records grouped by date. Each outer row shows a date and a nested four-column grid
 * that a FaceDetailChildAdapter drives. One child adapter per catalog entry is kept in mAdapters
 * at the same index as list, and onBindViewHolder reuses it by position. Selection lives on each
 * FaceRecordAllBean's isSelect, and the bulk helpers walk every bean and then refresh the child
 * adapters. Only the constructor and deleteSelected build mAdapters, so reassigning list from
 * outside leaves the two out of step.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean

class FaceDetailAdapter(private val context: Context, var list: List<FaceDetailCatalogBean>, private val listener: FaceDetailChildAdapter.OnClickListener) : RecyclerView.Adapter<FaceDetailAdapter.ViewHolder>() {


    /**
     * Its index matches list: entry i wraps list[i].beanList.
     */
    private val mAdapters = ArrayList<FaceDetailChildAdapter>()

    init {
        for (i in list.indices) {
            mAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.camera_layout_detail_child_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDate.text = list[position].date
        // A new GridLayoutManager with four spans is created on every bind.
        val manager = GridLayoutManager(context, 4)
        holder.rvList.layoutManager = manager
        // Reusing the stored child adapter keeps the same adapter instance for each date across
        // rebinds.
        holder.rvList.adapter = mAdapters[position]

    }

    /**
     * Forwards the call to every child adapter.
     */
    fun transformStatus() {
        for (adapter in mAdapters) {
            adapter.transformStatus()
        }
    }

    /**
     * Gives every child adapter the same status value.
     */
    fun setStatus(status: Int) {
        for (adapter in mAdapters) {
            adapter.status = status
        }
    }


    fun cancel() {
        for (adapter in mAdapters) {
            adapter.cancel()
        }
    }

    /**
     * True only when every bean under every date is selected. An empty list, or dates with no
     * beans, also gives true.
     */
    fun checkAll(): Boolean {
        for (catalogBean in list) {
            for (bean in catalogBean.beanList) {
                if (!bean.isSelect) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false and changes nothing when there are no dates. Otherwise it selects every bean
     * and refreshes only the child adapters, not this outer adapter.
     */
    fun selectAll(): Boolean {
        if (list.size == 0) {
            return false
        }
        for (catalogBean in list) {
            for (bean in catalogBean.beanList) {
                bean.isSelect = true
            }

        }
        for (adapter in mAdapters) {
            adapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Counts across all dates. For example, dates holding 3 and 2 beans with 1 and 2 selected give
     * 3.
     */
    fun checkSelectNum(): Int {
        var count = 0
        for (catalogBean in list) {
            for (bean in catalogBean.beanList) {
                if (bean.isSelect) {
                    count++
                }
            }

        }
        return count
    }

    /**
     * Has no empty check, unlike selectAll. It clears every bean and refreshes each child adapter.
     */
    fun selectNone() {
        for (catalogBean in list) {
            for (bean in catalogBean.beanList) {
                bean.isSelect = false
            }

        }
        for (adapter in mAdapters) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Splits the beans into kept and removed. For example, date A [x selected, y] and date B [z
     * selected] return [x, z], and the new list holds only A with [y]. B is dropped because
     * nothing in it remains.
     */
    fun deleteSelected(): List<FaceRecordAllBean> {
        val result = ArrayList<FaceRecordAllBean>()
        val newResult = ArrayList<FaceDetailCatalogBean>()
        for (i in list.indices) {
            val innerList = ArrayList<FaceRecordAllBean>()
            for (catalogBean in list[i].beanList) {
                if (!catalogBean.isSelect) {
                    innerList.add(catalogBean)
                } else {
                    result.add(catalogBean)
                }
            }
            // Omits a date group once all its beans have been removed.
            if (innerList.size > 0) {
                newResult.add(FaceDetailCatalogBean(innerList, list[i].date))
            }
        }
        list = newResult
        // The child adapters are rebuilt so that mAdapters matches the new list index for index
        // before the full refresh.
        mAdapters.clear()
        for (i in list.indices) {
            mAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }
        notifyDataSetChanged()
        return result
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView
        val rvList: RecyclerView

        init {

            tvDate = itemView.findViewById(R.id.tv_date)
            rvList = itemView.findViewById(R.id.rv_face_detail_list)
        }
    }
}
