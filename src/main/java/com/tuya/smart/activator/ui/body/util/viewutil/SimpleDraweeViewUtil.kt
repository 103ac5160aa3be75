/*
 * Loads an image or animation into a SimpleDraweeView through Fresco with animations auto-playing.
 * Once the final image arrives, the view is resized to the given width, with a height that keeps
 * the image's aspect ratio.
 */
package com.tuya.smart.activator.ui.body.util.viewutil

import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

object SimpleDraweeViewUtil {
    /**
     * 自动播放图片
     * @param simpleDraweeView
     * @param imagePath
     */
    fun startPlay(
        simpleDraweeView: SimpleDraweeView,
        imagePath: String?,
        imageWidth: Int
    ) {
        val layoutParams = simpleDraweeView.layoutParams
        val controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String, imageInfo: ImageInfo?,
                    anim: Animatable?
                ) {
                    // Without image info, the view keeps its current size.
                    if (imageInfo == null) {
                        return
                    }
                    val height: Int = imageInfo.getHeight()
                    val width: Int = imageInfo.getWidth()
                    layoutParams.width = imageWidth
                    // Height scales with width, e.g. a 400x300 image shown at imageWidth 800 gets
                    // height 600; the product is taken in Int before the division.
                    layoutParams.height = ((imageWidth * height).toFloat() / width).toInt()
                    simpleDraweeView.layoutParams = layoutParams
                }

                override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {

                }

                override fun onFailure(id: String, throwable: Throwable) {
                    // A failed load is only printed, and the view's size is left unchanged.
                    throwable.printStackTrace()
                }
            })
            .setUri(Uri.parse(imagePath))
            .setAutoPlayAnimations(true)
            .build()
        simpleDraweeView.controller = controller
    }
}
