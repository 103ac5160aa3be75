/*
 * Shows the gateway list that ElectionGatewayUtils gives at creation. The list is read only once,
 * so a later change appears only when the page is reopened. A row tap passes the tapped gateway to
 * ElectionGatewayUtils.goPanel. The presenter serves only the footer's tap and is destroyed with
 * the page.
 */
package com.tuya.smart.panel.base.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.stencil.base.activity.BaseActivity
import com.tuya.smart.panel.R
import com.tuya.smart.panel.base.adapter.ElectionGatewayAdapter
import com.tuya.smart.panel.base.presenter.ElectionGatewayPresenter
import com.tuya.smart.panel.base.utils.ElectionGatewayUtils

/**
 * The home's mains gateways that can lead its sub-devices (galaxy link): a tap opens the gateway's
 * panel; the footer opens the help page.
 */
class ElectionGatewayActivity : BaseActivity() {

    private lateinit var presenter: ElectionGatewayPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_election_gateway)
        initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.galaxy_link)
        presenter = ElectionGatewayPresenter(this)
        val adapter = ElectionGatewayAdapter(this, ElectionGatewayUtils.getSupportElectionList()) {
            ElectionGatewayUtils.goPanel(this, it)
        }
        val list = findViewById<RecyclerView>(R.id.rv_election_gateway)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The footer reuses the gateway row layout, with the galaxy link title in its name field,
        // and a tap asks the presenter for the tip url.
        val help = layoutInflater.inflate(R.layout.panel_item_election_gateway, list, false)
        help.findViewById<TextView>(R.id.tvName).setText(R.string.galaxy_link)
        help.setOnClickListener { presenter.getGateWayTipUrl() }
        adapter.addFootView(help)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
