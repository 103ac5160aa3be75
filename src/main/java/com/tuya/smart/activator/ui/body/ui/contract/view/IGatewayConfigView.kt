package com.tuya.smart.activator.ui.body.ui.contract.view

/**
 * The gateway list page that GatewayListPresenter activates a gateway from.
 */
interface IGatewayConfigView
