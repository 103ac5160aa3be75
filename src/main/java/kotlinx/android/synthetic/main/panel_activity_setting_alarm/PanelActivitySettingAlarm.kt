// The views of layout panel_activity_setting_alarm, looked up on the activity (the form the
// synthetic-views compiler plugin gave, which no current Kotlin has).
package kotlinx.android.synthetic.main.panel_activity_setting_alarm

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.timer.ui.R
import com.tuya.smart.uispecs.component.AdaptiveItemView
import com.tuya.smart.uispecs.component.NumberPicker
import com.tuya.smart.uispecs.component.SwitchButton

/**
 * The three pickers are looked up separately on each read and nothing is cached, so keep a local
 * when setting several values.
 */
val Activity.np_hour: NumberPicker get() = findViewById(R.id.np_hour)
val Activity.np_minute: NumberPicker get() = findViewById(R.id.np_minute)
val Activity.np_meridiem: NumberPicker get() = findViewById(R.id.np_meridiem)
val Activity.tv_gcm_tip: TextView get() = findViewById(R.id.tv_gcm_tip)
/**
 * Typed only as View, so only View members such as visibility and click listeners are reachable
 * without a cast. The same holds for rl_remark and rl_timer_switch.
 */
val Activity.rl_add_alarm_repeat_layout: View get() = findViewById(R.id.rl_add_alarm_repeat_layout)
val Activity.tv_add_alarm_repeat_setting: TextView get() = findViewById(R.id.tv_add_alarm_repeat_setting)
val Activity.rl_remark: View get() = findViewById(R.id.rl_remark)
/**
 * Named like a text view but typed AdaptiveItemView. The generic findViewById casts to the
 * declared type, so the view in the layout must be of that type.
 */
val Activity.tv_remark: AdaptiveItemView get() = findViewById(R.id.tv_remark)
val Activity.rv_add_alarm_list: RecyclerView get() = findViewById(R.id.rv_add_alarm_list)
val Activity.rl_timer_switch: View get() = findViewById(R.id.rl_timer_switch)
val Activity.timer_switch: SwitchButton get() = findViewById(R.id.timer_switch)
