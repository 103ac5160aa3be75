/*
 * Hosts the floating camera preview for one device. The constructor inflates the layout, looks up
 * the panel caller service, creates the presenter and wires the two click handlers, in that order.
 * Attaching to a window resumes the presenter and gives it the embedded monitor. Detaching only
 * pauses; the owner must call onDestroy to release the presenter. The presenter reports connection
 * failures back through onConnectError.
 */
package com.tuya.smart.camera.floatwindow.pip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.camera.floatwindow.R
import com.tuya.smart.camera.floatwindow.utils.FloatWindowManager
import com.tuya.smart.camera.floatwindow.view.FloatCameraView
import com.tuya.smart.panelcaller.api.AbsPanelCallerService

class CameraFloatView : ConstraintLayout, CameraFloatContract.View {
    private var mPresenter: CameraFloatPresenter? = null
    private var mAbsPanelCallerService: AbsPanelCallerService? = null
    private val devId: String

    constructor(context: Context, devId: String) : super(context) {
        this.devId = devId
        // Inflating first is required, because initView and the attach callbacks look up child
        // views by id.
        LayoutInflater.from(context).inflate(R.layout.camera_float_layout, this, true)
        initData()
        initPresenter()
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.view_float_camera).setOnClickListener {
            // The panel opens only when FloatWindowManager supplies an activity context; otherwise
            // the tap does nothing.
            FloatWindowManager.getActivityContext()?.let {
                mAbsPanelCallerService?.goPanel(it, mPresenter?.getDeviceBean())
            }
        }
        findViewById<View>(R.id.view_float_close).setOnClickListener {
            FloatWindowManager.closeFloatWindow()
        }
    }

    private fun initData() {
        mAbsPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter?.onResume()
        // The monitor is handed over again on every attach, before the camera view itself resumes.
        mPresenter?.generateMonitor(findViewById<FloatCameraView>(R.id.tcv_float_camera).getMonitor())
        findViewById<FloatCameraView>(R.id.tcv_float_camera).onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPresenter?.onPause()
        findViewById<FloatCameraView>(R.id.tcv_float_camera)?.onPause()
    }

    private fun initPresenter() {
        mPresenter = CameraFloatPresenter(context, this, devId)
    }

    /**
     * The framework never calls this, and detaching only pauses, so the owner must call it to
     * release the presenter.
     */
    fun onDestroy() {
        mPresenter?.onDestroy()
    }

    override fun onConnectError() {
        // The error label is shown here, and nothing in this class hides it again.
        findViewById<TextView>(R.id.tv_float_loading_error).visibility = View.VISIBLE
    }
}
