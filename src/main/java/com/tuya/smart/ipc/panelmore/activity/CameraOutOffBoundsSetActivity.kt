/*
 * Shows a full-screen page where the user edits the out-of-bounds detection areas over the
 * camera's last snapshot. The presenter supplies the snapshot bitmap and the area list through the
 * view contract. The activity forwards lifecycle calls, the image view's measured size, and Cancel
 * and Save taps. Cancel closes the page without saving, while Save leaves closing to the presenter
 * once the device accepts the change.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraOutOffBoundsSetContract
import kotlinx.android.synthetic.main.camera_activity_out_off_bounds_set.*

class CameraOutOffBoundsSetActivity : BaseCameraActivity(), CameraOutOffBoundsSetContract.View {
    private var mPresenter: CameraOutOffBoundsSetPresenter? = null
    private var mItems: MutableList<CameraPolygonDetectionAreaBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_out_off_bounds_set)
        // The activity serves as both Context and View for the presenter, which renders the
        // snapshot while it is being built, so the layout has to be set first.
        mPresenter = CameraOutOffBoundsSetPresenter(this, mDevId, this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun initSystemBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        // 横竖屏旋转
        return false
    }

    private fun initView() {
        StatusBarCompat.setStatusBarColor(this, 0xFF161823.toInt())
        // 内容区域占满全屏，异形屏适配，传参需为android.R.id.content，为了获取到的是整个Activity的显示区域，而不是减去状态栏后剩下
        (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).fitsSystemWindows = false
        // 全面屏设置占满全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // This is posted so it runs after layout, when the image view has its real width and
        // height; read directly in onCreate, both would be 0.
        iv_nap_shot.post(Runnable {
            mPresenter?.getData(iv_nap_shot.width, iv_nap_shot.height)
        })
        dtv_napshot_cancel.setOnClickListener{finish()}
        dtv_napshot_save.setOnClickListener { mPresenter?.save() }
    }

    override fun setRenderBitmap(bitmap: Bitmap?) {
        iv_nap_shot.setImageBitmap(bitmap)
    }

    override fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>) {
        mItems = items
        view_multi_screen_nap_shot.updateItems(items)
        view_multi_screen_nap_shot.notifyDataSetChanged()
    }

    override fun getPageName(): String {
        return "CameraOutOffBoundsSetActivity"
    }

    companion object {
        private const val TAG: String = "CameraOutOffBoundsSetActivity"

        @JvmStatic
        fun getCameraOutOffBoundsSetActivityIntent(
            devId: String?,
            context: Context?
        ): Intent {
            // The device id goes under the extra_camera_uuid key, and a null id is stored as is.
            return Intent(context, CameraOutOffBoundsSetActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }
}
