/*
 * Keeps a seven-character string of '0' and '1' flags and toggles one flag for each list item
 * click, switching that row's icon to match the new value. The adapter must store the row's
 * ImageView in the item view's tag.
 */
package com.tuya.smart.timer.ui.viewmodel

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.tuya.smart.timer.ui.util.toMutable

class TimerOptionViewModel: ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {

    private val sWeekDay = intArrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday)

    /**
     * Returns a new list of the seven weekday string resources, starting with Sunday.
     */
    val listData: List<Int>
        get() = sWeekDay.toList()

    var mOption : LiveData<String> = MutableLiveData()

    fun initData(option: String){
        mOption.toMutable().value = option
    }

    override fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int) {
        val iv: ImageView = itemView.tag as ImageView
        if (!mOption.value.isNullOrEmpty()) {
            val choose =  mOption.value!![position]
            if (choose == '1') {//重复
                iv.setImageResource(R.drawable.alarm_un_selected)
            } else {
                iv.setImageResource(R.drawable.alarm_selected)
            }
            val optionBefore =  mOption.value!!.substring(0, position)
            // Example: "1000001" clicked at position 1 reads '0', sets the selected icon and
            // becomes "1100001". Position 6 gives an empty tail, because substring(7, 7) is empty.
            val optionAfter = if (position < 7) { mOption.value!!.substring(position + 1, 7) } else { "" }
            mOption.toMutable().value = optionBefore + (if (choose == '1') '0' else '1') + optionAfter
        }
    }

}
