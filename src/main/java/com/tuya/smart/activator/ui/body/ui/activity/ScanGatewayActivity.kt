/*
 * Hosts the LAN search for gateways, which its presenter runs. The presenter reads getRunningState
 * to learn whether the page is still up, and can close it through finishActivity. Another page can
 * close it by posting, on the SDK event bus, an ActivityCloseEventModel that names it; the page
 * listens from initWidget until onDestroy.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent
import com.tuya.smart.activator.ui.body.ui.contract.presenter.HScanGatewayPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IScanGateway
import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel
import com.tuya.smart.sdk.TuyaSdk

/**
 * Searches the LAN for gateways not yet in the home (HScanGatewayPresenter); the gateway list
 * follows when one is found.
 */
class ScanGatewayActivity : HBaseActivity<HScanGatewayPresenter>(), IScanGateway, ActivityCloseEvent {

    companion object {
        fun actionStart(context: Activity) {
            context.startActivity(Intent(context, ScanGatewayActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_scan_gateway

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_scan_gateway_cancel).setOnClickListener { finish() }
    }

    override fun initWidget() {
        super.initWidget()
        TuyaSdk.getEventBus().register(this)
    }

    override fun providePresenter(): HScanGatewayPresenter = HScanGatewayPresenter(this, this)

    /**
     * True from creation until finish has been called.
     */
    override fun getRunningState(): Boolean = !isFinishing

    override fun finishActivity() = finish()

    override fun onEvent(event: ActivityCloseEventModel?) {
        // A null event or a null action list compares as false, so only a list containing this
        // page's name closes it.
        if (event?.actionList?.contains("activity_scan_gateway") == true) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }
}
