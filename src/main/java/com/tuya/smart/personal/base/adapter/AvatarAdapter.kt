/*
 * Shows avatar images in a RecyclerView and lets the user toggle one of them as selected. The
 * adapter holds the bean list and the selected position. Each view holder reads both when it is
 * bound, loads its image from a URL built from the bean, and on click flips the selection and
 * rebinds every row through updateList, so the check mark moves.
 */
package com.tuya.smart.personal.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.AvaterBeanResult

class AvatarAdapter(val context: Context): RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Starts empty, so getItemCount returns 0 until updateList is called.
     */
    var list: List<AvaterBeanResult.AvatarBean> = ArrayList()
    /**
     * Adapter position of the selected avatar, or -1 when none is selected; every holder reads and
     * writes it through the inner class.
     */
    var currentSelectIndex = -1

    /**
     * Replaces the list and redraws every row; clicks also call it with the same list just to
     * refresh the selection mark.
     */
    fun updateList(list: List<AvaterBeanResult.AvatarBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        var view: View = inflater.inflate(R.layout.personal_icon_avatar_item, parent, false)
        return AvatarViewHolder(view)
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        holder.update(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class AvatarViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        var ivSelected: ImageView = view.findViewById(R.id.iv_select)
        var ivIcon: SimpleDraweeView = view.findViewById(R.id.iv_icon)

        fun update(avatarBean: AvaterBeanResult.AvatarBean) {
            // For example, with index 2 selected only the third row shows the mark, and every
            // other row hides it with GONE.
            if (currentSelectIndex == layoutPosition)
                ivSelected.visibility = View.VISIBLE
            else ivSelected.visibility = View.GONE
            ivIcon.setImageURI("https://" + avatarBean.appDomain + avatarBean.uri)
            setOnItemClick()
        }

        /**
         * Called on every bind, so the listener on a reused item view is replaced each time.
         */
        private fun setOnItemClick() {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    // Tapping the selected row clears the selection (-1); tapping any other row
                    // moves the selection there.
                    if (layoutPosition == currentSelectIndex) {
                        currentSelectIndex = -1
                    } else {
                        currentSelectIndex = layoutPosition
                    }
                    updateList(list)
                }
            })
        }
    }

}
