// The views of layout config_fragment_bind_success, looked up on the fragment's view (the form the
// synthetic-views compiler plugin gave, which no current Kotlin has).
package kotlinx.android.synthetic.main.config_fragment_bind_success

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.reslut.R
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton

/**
 * requireView throws IllegalStateException when the fragment has no view yet or no longer has one,
 * so read these only between onCreateView and onDestroyView.
 */
val Fragment.rvContent: RecyclerView get() = requireView().findViewById(R.id.rvContent)
/**
 * Typed as LoadingButton, and the lookup repeats on every read.
 */
val Fragment.tvFinishButton: LoadingButton get() = requireView().findViewById(R.id.tvFinishButton)
