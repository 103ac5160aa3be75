/*
 * Lists the gateways a LAN search reports and activates the one the user picks. Search results
 * arrive on the SDK event bus as SearchGatewayResultModel and are handed to the adapter. An Add
 * tap in the list is forwarded to the presenter's config. Bus registration starts in initWidget
 * and ends in onDestroy.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.eventbus.model.SearchGatewayResultModel
import com.tuya.smart.activator.ui.body.ui.adapter.GatewayAdapter
import com.tuya.smart.activator.ui.body.ui.adapter.GatewayListAdapter
import com.tuya.smart.activator.ui.body.ui.adapter.GatewayListPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IGatewayConfigView
import com.tuya.smart.sdk.TuyaSdk

/**
 * The gateways the LAN search found (posted as SearchGatewayResultModel); Add activates one.
 */
class GatewayListActivity : HBaseActivity<GatewayListPresenter>(), IGatewayConfigView {

    /**
     * Built on first use in initWidget, where it becomes the recycler view's adapter.
     */
    private val mAdapter by lazy { GatewayListAdapter(this) }

    override fun getLayoutResId(): Int = R.layout.activator_activity_gateway_list

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_gateway_list_cancel).setOnClickListener { finish() }
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<RecyclerView>(R.id.rv_gateway_list).apply {
            layoutManager = LinearLayoutManager(this@GatewayListActivity)
            adapter = mAdapter
        }
        mAdapter.setOnActivateListener(GatewayAdapter.OnActivateListener { mPresenter?.config(it) })
        // Registration comes only after the adapter and its listener are in place, so a result
        // posted from now on already has a list to go to.
        TuyaSdk.getEventBus().register(this)
    }

    override fun providePresenter(): GatewayListPresenter = GatewayListPresenter(this, this)

    fun onEvent(model: SearchGatewayResultModel) {
        mAdapter.setData(model.list)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }
}
