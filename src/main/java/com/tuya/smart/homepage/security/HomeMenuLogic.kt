/*
 * Keeps the homepage menu entrances in step with the current family and its device data. A lazily
 * built family-id helper reports family switches, which clear the menu and re-check the security
 * alarm and entrance. Observers registered on the shared home logic service in onFragmentOnCreate
 * do not refresh directly. They post delayed messages to a Handler, which runs the presenter's
 * entrance checks. Every family-based check except the IPC preview after a device load is skipped
 * while the family id is 0.
 */
package com.tuya.smart.homepage.security

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.bean.HomeDataWrapper
import com.tuya.smart.homepage.menu.api.AbsHomeMenuLogic
import com.tuya.smart.homepage.menu.api.HomePageMenuContract
import com.tuya.smart.homepage.simple.OnFamilyChange
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic

class HomeMenuLogic(
    private val fragment: Fragment,
    private val presenter: HomePageMenuContract.Presenter
) : AbsHomeMenuLogic() {

    /**
     * Created on first use. onFragmentOnCreate normally triggers this through addListener, and
     * every later familyId read goes through this same instance.
     */
    private val familyIdLogic: SimpleFamilyIdLogic by lazy {
        SimpleFamilyIdLogic(fragment, object : OnFamilyChange {
            override fun onFamilyChange(familyId: Long) {
                // A family id of 0 means no family, so nothing is cleared or checked.
                if (familyId == 0L) {
                    return
                }
                // Clearing comes first, so the two checks that follow start from an empty menu.
                presenter.requestClearCurrentMenu()
                presenter.checkHomeSecurityAlarm(familyId, null)
                presenter.checkHomeSecurityEntrance(familyId, null)
            }
        })
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread constructing
     * this object. Its messages act as debounce timers for the observers below.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // After device data loads, only the energy management and gateway entrances are
                // re-checked, plus the IPC preview.
                MSG_KEY_DEVICE -> {
                    //仅更新当前可用的entrance
                    checkShowEntranceAfterLoadDeviceData()
                    presenter.checkIpcPreviewEntrance(familyIdLogic.familyId)
                }
                // A device was added or removed, so all four entrances are re-checked through
                // checkShowEntrance.
                MSG_KEY_DEVICE_ADD_AND_REMOVE -> {
                    //仅更新当前可用的entrance
                    checkShowEntrance()
                }
            }
        }
    }

    private var homeMenuView: HomePageMenuContract.View<*>? = fragment as? HomePageMenuContract.View<*>

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        familyIdLogic.addListener()
        (MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name) as AbsHomeCommonLogicService?)?.apply {
            //摄像头 更新当前按钮状态
            addDataObserver<HomeDataWrapper>("home_data", Observer {
                // Each home_data emission cancels any pending MSG_KEY_DEVICE and reposts it 2000
                // ms out. For example, emissions at 0, 500 and 1500 ms give a single refresh at
                // about 3500 ms.
                L.d(TAG,"onDevicesReady")
                //仅更新当前可用的entrance
                //handler 延时发送
                mHandler.removeMessages(MSG_KEY_DEVICE)
                mHandler.sendEmptyMessageDelayed(MSG_KEY_DEVICE, 2000)
            }, fragment)
            //设备添加，仅更新当前可用的entrance
            addDataObserver<Int>("home_device_add", Observer {
                L.d(TAG,"onDevicesAdd")
                // Adds and removes share one message code, so an add followed by a remove within 2
                // s results in a single checkShowEntrance.
                mHandler.removeMessages(MSG_KEY_DEVICE_ADD_AND_REMOVE)
                mHandler.sendEmptyMessageDelayed(MSG_KEY_DEVICE_ADD_AND_REMOVE, 2000)
            }, fragment)
            //设备移除,仅更新当前可用的entrance
            addDataObserver<String>("home_device_remove", Observer {
                L.d(TAG,"onDeviceRemoved, devId: $it")
                mHandler.removeMessages(MSG_KEY_DEVICE_ADD_AND_REMOVE)
                mHandler.sendEmptyMessageDelayed(MSG_KEY_DEVICE_ADD_AND_REMOVE, 2000)
            }, fragment)
        }
    }

    /**
     * for relign menu items when modify device and group.
     */
    private fun checkShowEntrance() {
        // If the family id is 0, no check runs and only a warning is logged.
        val familyId = familyIdLogic.familyId
        if (familyId != 0L) {
            presenter.checkHomeSecurityEntrance(familyId, null)
            presenter.checkHomeEnergyManagementEntrance(familyId, null)
            presenter.checkIpcPreviewEntrance(familyId)
            presenter.checkHomeElectionGatewayEntrance(familyId)
        } else {
            L.w(TAG, "not in current tab.")
        }
    }

    /**
     * Refreshes the energy management and gateway entrances once device data is loaded.
     */
    fun checkShowEntranceAfterLoadDeviceData() {
        L.d(TAG,"checkShowEntranceAfterLoadDeviceData")
        val familyId = familyIdLogic.familyId
        if (familyId != 0L) {
            presenter.checkHomeEnergyManagementEntrance(familyId, null)
            presenter.checkHomeElectionGatewayEntrance(familyId)
        }
    }

    /**
     * Each resume re-checks only the security entrance, and only for a non-zero family id.
     */
    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {
        L.d(TAG,"onFragmentOnResume")
        val familyId = familyIdLogic.familyId
        if (familyId != 0L) {
            presenter.checkHomeSecurityEntrance(familyId, null)
        }
    }

    /**
     * Tab changes are only logged here. Refreshes come from family changes, resume and device
     * events.
     */
    override fun onTabEnter(activity: Activity) {
        L.d(TAG,"onTabEnter")
    }

    override fun onTabLeave(activity: Activity) {
        L.d(TAG,"onTabLeave")
    }

    companion object {
        private val TAG = HomeMenuLogic::class.java.simpleName
        /**
         * The two codes must differ, or removeMessages for one event type would also cancel the
         * other's pending refresh.
         */
        private const val MSG_KEY_DEVICE = 0
        private const val MSG_KEY_DEVICE_ADD_AND_REMOVE = 1
    }
}
