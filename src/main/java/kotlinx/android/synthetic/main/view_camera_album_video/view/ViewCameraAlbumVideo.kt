// The views of layout view_camera_album_video, looked up on the view that holds them (the form
// the synthetic-views compiler plugin gave, which no current Kotlin has).
package kotlinx.android.synthetic.main.view_camera_album_video.view

import android.view.TextureView
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.album.R

/**
 * These are extensions on View. Each read searches this view's subtree, so call them on the
 * inflated view that holds the layout.
 */
val View.mg_controller: ImageView get() = findViewById(R.id.mg_controller)
val View.mg_video_view: TextureView get() = findViewById(R.id.mg_video_view)
/**
 * This lookup also repeats on every read, so cache the result when it is used in a loop.
 */
val View.mg_video_cover: SimpleDraweeView get() = findViewById(R.id.mg_video_cover)
