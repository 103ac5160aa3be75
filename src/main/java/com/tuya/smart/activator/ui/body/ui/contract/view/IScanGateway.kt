/*
 * ScanGatewayActivity implements it so its presenter can check the page and close it.
 */
package com.tuya.smart.activator.ui.body.ui.contract.view

/**
 * The page that searches the LAN for gateways.
 */
interface IScanGateway {
    /**
     * Whether the page is still shown (not finishing).
     */
    fun getRunningState(): Boolean

    fun finishActivity()
}
