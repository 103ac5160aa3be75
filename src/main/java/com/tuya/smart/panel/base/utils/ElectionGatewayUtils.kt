/*
 * Finds devices that can act as election gateways and routes the user to them.
 * getSupportElectionList copies the home item list, sorts it, resolves each item to a cached
 * DeviceBean and keeps those passing isSupportElection. router then opens a single match's panel
 * or starts ElectionGatewayActivity for several.
 */
package com.tuya.smart.panel.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.businessinject.BusinessInjectManager
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.utils.ConfigUtil
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.panel.base.activity.ElectionGatewayActivity
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.Collections

object ElectionGatewayUtils {
  /**
   * Sorts by the items' allClientSortId in descending order, so higher ids come first.
   */
  private val mAllClientSortComparator = Comparator<HomeItemUIBean> { lhs, rhs ->
    if(rhs.allClientSortId > lhs.allClientSortId) {
      1
    } else if(rhs.allClientSortId == lhs.allClientSortId) {
      0
    } else {
      -1
    }
  }

  /**
   * No candidates does nothing. One opens its panel only when the context is an Activity, since
   * goPanel needs one. Several start the picker, with the new-task flag that Android requires
   * outside an Activity.
   */
  fun router(context: Context?) {
    if (context == null) return
    val list = getSupportElectionList()
    if (list.isEmpty()) return
    if (list.size == 1) {
      if(context is Activity) {
        goPanel(context, list[0])
      }
      return
    } else {
      val intent = Intent(context, ElectionGatewayActivity::class.java)
      if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      context.startActivity(intent)
    }
  }

  fun getSupportElectionList(): List<DeviceBean> {
    // Sorting a fresh copy leaves the manager's list order untouched; sort ids 5, 9, 2 come out as
    // 9, 5, 2.
    val currentRoomList = mutableListOf<HomeItemUIBean>()
    currentRoomList.addAll(FamilyHomeDataManager.getInstance().uiBeanList)
    Collections.sort(currentRoomList, mAllClientSortComparator)

    val beanList = currentRoomList.map {
      val id = it.id
      val devId = ConfigUtil.parseDevIdFromUIBeanId(id)
      BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(devId)
    }.filter {
      isSupportElection(it)
    }
    return beanList.toList()
  }

  private fun isSupportElection(deviceBean: DeviceBean?): Boolean {
    if (deviceBean == null) return false
    if (!isOnline(deviceBean)) return false
    if (deviceBean.devId != deviceBean.communicationId) return false;
    // The flag must be a real Boolean true; a missing entry or another type counts as unsupported.
    val support = deviceBean.meta?.get("supportElection") as? Boolean
    return support == true
  }

  fun isElectionSubDevice(deviceBean: DeviceBean) : Boolean {
    return isSupportDynamicGateway(deviceBean) && deviceBean.communicationId != deviceBean.devId
  }

  /**
   * Bluetooth, mesh and beacon devices without Wi-Fi always count as online. With Wi-Fi,
   * mesh-Wi-Fi devices use cloud status.
   */
  private fun isOnline(data: DeviceBean): Boolean {
    if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
      return if (data.productBean.hasWifi()) {
        if (data.isBlueMeshWifi) data.isCloudOnline else data.isOnline
      } else {
        true
      }
    }
    return data.isOnline
  }

  fun goPanel(activity: Activity, deviceBean: DeviceBean?) {
    if(deviceBean == null) return
    val mAbsPanelCallerService = MicroContext.getServiceManager().findServiceByInterface<AbsPanelCallerService>(
        AbsPanelCallerService::class.java.name);
    val bundle = Bundle()
    bundle.putBoolean("isGalaxyLinkGatewayShortcut", true)
    mAbsPanelCallerService?.goPanel(activity, deviceBean, bundle)
  }

  /**
   * Checks the third character of the category's first comma-separated part: "ab3x,yz" gives
   * "ab3x" and so true. A shorter part throws, which is caught and gives false.
   */
  private fun isSupportDynamicGateway(deviceBean: DeviceBean) : Boolean {
    try {
      val category = deviceBean.category
      val pcc = getDeviceMainVenderId(category);
      if (!TextUtils.isEmpty(pcc)) {
        return pcc[2] == '3'
      }
    } catch (e: Exception) {
    }
    return false
  }

  private fun getDeviceMainVenderId(pcc: String): String {
    if (!TextUtils.isEmpty(pcc)) {
      return pcc.split(",")[0]
    }
    return ""
  }


}
