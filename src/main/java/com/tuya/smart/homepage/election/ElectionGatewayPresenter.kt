/*
 * Decides whether the home page shows the gateway entrance. checkHomeElectionGatewayEntrance reads
 * the home's device list from the repository and keeps only the qualifying devices. It shows the
 * entrance if any remain and hides it otherwise. Showing or hiding updates the view decorator and
 * passes the same visibility value to the AbsElectionGatewayService found through MicroContext.
 */
package com.tuya.smart.homepage.election

import android.app.Activity
import android.view.View

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.homepage.election.api.AbsElectionGatewayService
import com.tuya.smart.homepage.election.api.ElectionGatewayContract
import com.tuya.smart.homepage.repo.provider.RepoFactory
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * 市电网关MVP的Presenter。
 */
class ElectionGatewayPresenter(val useCaseHandler: UseCaseHandler, private val viewDecorator: ElectionGatewayContract.View<ElectionGatewayContract.Presenter>) : ElectionGatewayContract.Presenter {

    companion object {
        private val TAG = ElectionGatewayPresenter::class.java.simpleName
    }

    /**
     * Registers with the view during construction, before any caller can reach this presenter.
     */
    init {
        viewDecorator.setPresenter(this)
    }

    override fun start() {
        L.v(TAG, "start")
    }

    override fun requestShowElectionGatewayEntrance() {
        viewDecorator.isShowElectionGatewayEntrance(View.VISIBLE)
        // The service is looked up on every call rather than cached.
        val service = MicroContext.findServiceByInterface<AbsElectionGatewayService>(AbsElectionGatewayService::class.java.name)
        service.onElectionGatewayIconVisibilityChange(View.VISIBLE)
    }

    override fun requestHideEnergyManagementEntrance() {
        viewDecorator.isShowElectionGatewayEntrance(View.GONE)
        val service = MicroContext.findServiceByInterface<AbsElectionGatewayService>(AbsElectionGatewayService::class.java.name)
        service.onElectionGatewayIconVisibilityChange(View.GONE)
    }

    override fun checkHomeElectionGatewayEntrance(homeId: Long) {
        L.v(TAG, "checkHomeElectionGatewayEntrance：homeId:$homeId")
        // Example: a home has two mesh devices and only one is online, so one device qualifies and
        // the entrance is shown.
        val supportElection = getSupportElectionList(homeId)
        if (supportElection.isEmpty()) {
            requestHideEnergyManagementEntrance()
        } else {
            requestShowElectionGatewayEntrance()
        }
    }

    private fun getSupportElectionList(homeId: Long): List<DeviceBean> {
        val proxy = RepoFactory.factoryDeviceCore()
        // A null factory, missing home data or a null homeBean all collapse to null here. The
        // elvis below turns that into an empty list, which hides the entrance.
        val homeBean = proxy?.getHomeDataInstance(homeId)?.homeBean
        return homeBean?.run { deviceList.filter { isSupportElection(it) }.toList() } ?: ArrayList()
    }

    private fun isSupportElection(deviceBean: DeviceBean): Boolean {
        // Elvis binds tighter than ==, so a device qualifies only if it is SIG or Blue mesh, is
        // online, has devId equal to communicationId, and has a Boolean true under
        // supportElection. A missing key or a non-Boolean value counts as false.
        return (deviceBean.isSigMesh || deviceBean.isBlueMesh) && isOnline(deviceBean)
                && deviceBean.devId == deviceBean.communicationId && deviceBean.meta?.get("supportElection") as? Boolean ?: false
    }

    private fun isOnline(data: DeviceBean): Boolean {
        // Starts at true, so a Bluetooth, BLE mesh or beacon device whose product has no Wi-Fi
        // counts as online without checking any flag.
        var isOnline = true
        if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            if (data.productBean.hasWifi()) {
                // For Wi-Fi-capable Bluetooth devices, Blue-mesh-Wi-Fi ones use their cloud status
                // and the others use isOnline.
                isOnline = if (data.isBlueMeshWifi) {
                    data.isCloudOnline
                } else {
                    data.isOnline
                }
            }
        } else {
            isOnline = data.isOnline
        }
        return isOnline
    }

    override fun gotoHomeElectionGateway(context: Activity) {
        // Routes through UrlRouter by the "galaxy_link_management" key, using the given activity
        // as the context.
        val routeBuilder = UrlRouter.makeBuilder(context, "galaxy_link_management")
        UrlRouter.execute(routeBuilder)
    }

}
