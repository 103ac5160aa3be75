// The views of layout camera_activity_out_off_bounds_set, looked up on the activity that shows it
// (the form the synthetic-views compiler plugin gave, which no current Kotlin has).
package kotlinx.android.synthetic.main.camera_activity_out_off_bounds_set

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.view.MultiScreenNapShotView

/**
 * Each property runs findViewById on every read and caches nothing, so read it once into a local
 * when it is used repeatedly.
 */
val Activity.iv_nap_shot: ImageView get() = findViewById(R.id.iv_nap_shot)
/**
 * Until the activity has set this layout as its content, these lookups find no view.
 */
val Activity.view_multi_screen_nap_shot: MultiScreenNapShotView get() = findViewById(R.id.view_multi_screen_nap_shot)
val Activity.dtv_napshot_cancel: TextView get() = findViewById(R.id.dtv_napshot_cancel)
val Activity.dtv_napshot_save: TextView get() = findViewById(R.id.dtv_napshot_save)
