/*
 * Lets the user edit motion detection areas drawn over a still picture from the camera. It uses
 * the layout camera_activity_out_off_bounds_set through Kotlin synthetic view accessors.
 * ScreenMultiNapShotPresenter owns the areas and the picture: it is asked for data once the image
 * view has been measured. It then pushes back the bitmap, the list of
 * CameraPolygonDetectionAreaBean items and whether the add and remove buttons should show. Add,
 * remove and save only call the presenter, while cancel just finishes.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.tuya.smart.ipc.panelmore.presenter.ScreenMultiNapShotPresenter
import kotlinx.android.synthetic.main.camera_activity_out_off_bounds_set.*

/**
 * The motion detection areas (up to four) drawn over the camera's last picture; save writes them
 * to the device.
 */
class CameraMultiScreenNapShotActivity : BaseCameraActivity(), CameraMultiScreenNapShotContract.View {
    // The presenter is nullable, so every use goes through a safe call and does nothing while it
    // is null.
    private var mPresenter: ScreenMultiNapShotPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_out_off_bounds_set)
        mPresenter = ScreenMultiNapShotPresenter(this, mDevId, this)
        // The request is posted so it runs after the first layout pass; before that the view's
        // width and height are 0. The presenter needs the real size it will draw into.
        iv_nap_shot.post { mPresenter?.getData(iv_nap_shot.width, iv_nap_shot.height) }
        // Cancel only finishes; the presenter is not asked to save anything.
        dtv_napshot_cancel.setOnClickListener { finish() }
        dtv_napshot_save.setOnClickListener { mPresenter?.save() }
        // These two buttons are looked up by id rather than through synthetic accessors, and their
        // visibility is set by setMultipleDetectionAreasViewVisibility.
        findViewById<View>(R.id.tv_napshot_add).setOnClickListener { mPresenter?.addItem() }
        findViewById<View>(R.id.tv_napshot_remove).setOnClickListener { mPresenter?.removeItem() }
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun setRenderBitmap(bitmap: Bitmap) {
        iv_nap_shot.setImageBitmap(bitmap)
    }

    override fun setMultipleDetectionAreasViewVisibility(visible: Boolean) {
        // Hidden buttons use GONE rather than INVISIBLE, so they take no layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_napshot_add).visibility = visibility
        findViewById<View>(R.id.tv_napshot_remove).visibility = visibility
    }

    override fun updateItems(items: List<CameraPolygonDetectionAreaBean>) {
        // A new list is handed to the view and then redrawn. notifyDataSetChanged alone serves the
        // case where the presenter changed items the view already holds.
        view_multi_screen_nap_shot.updateItems(items)
        view_multi_screen_nap_shot.notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        view_multi_screen_nap_shot.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun getScreenNapShotActivityIntent(devId: String?, context: Context?): Intent {
            // Both arguments may be null, and a null device id is stored as a null extra.
            return Intent(context, CameraMultiScreenNapShotActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }
}
