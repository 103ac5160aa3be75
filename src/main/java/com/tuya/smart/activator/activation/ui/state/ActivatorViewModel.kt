/*
 * Activates a list of devices one after another and reports progress through LiveData.
 * startActivator resets the position to zero, and realStartActivator hands the device at
 * currentPosition to the repository. Each success or ordinary failure updates that item's state,
 * posts a result and recurses to the next index, so devices are never activated in parallel. A
 * Wi-Fi password error halts the chain at the failing device instead. stopActivator clears isStart
 * so that a callback still in flight ends the chain, and a separate broadcast receiver reports
 * Bluetooth being switched on or off.
 */
package com.tuya.smart.activator.activation.ui.state

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tuya.smart.activator.activation.ui.data.bean.ActivatorBean
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.tuya.smart.activator.activation.ui.data.respository.ActivatorRepository
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.bean.DeviceBean

class ActivatorViewModel constructor(private val repository: ActivatorRepository) : ViewModel() {

    companion object {
        private const val TAG = "ActivatorViewModel"
    }
    /**
     * Read at the top of each step; once false, the recursion stops after the current device's
     * callback.
     */
    private var isStart = false

    /**
     * Carries the Wi-Fi name, the password and the device list together; postActivatorList only
     * publishes it and starts nothing.
     */
    private val _activatorList = MutableLiveData<Triple<String, String, List<ActivatorBean>>>()
    val activatorList: LiveData<Triple<String, String, List<ActivatorBean>>> = _activatorList

    private val _activatorResult = MutableLiveData<String>()
    val activatorResult: LiveData<String> = _activatorResult

    private val _deviceNetWorkError = MutableLiveData<Int>()
    val deviceNetWorkError: LiveData<Int> = _deviceNetWorkError

    private val _bleStateChange = MutableLiveData<Boolean>()
    val bleStateChange: LiveData<Boolean> = _bleStateChange

    /**
     * Stays -1 until the first start, so a stopActivator call before that fails the bounds check
     * and skips the repository call.
     */
    private var currentPosition = -1

    fun postActivatorList(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        _activatorList.postValue(Triple(wifiName, wifiPwd, list))
    }

    fun startActivator(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        isStart = true
        currentPosition = 0
        realStartActivator(list, wifiName, wifiPwd)
    }

    /**
     * Each device gets the 60000 ms default because startActivator passes no timeout. Example:
     * with three items, a success at 0 moves to 1, a non-password failure at 1 moves to 2, and
     * after 2 the index becomes 3 and the next call returns.
     */
    private fun realStartActivator(list: List<ActivatorBean>, ssid: String, pwd: String, timeout: Long = 60 * 1000L) {
        if (!isStart) {
            return
        }
        if (currentPosition >= list.size) {
            return
        }
        val activatorBean = list[currentPosition]
        repository.startActivator(activatorBean.deviceBean, ssid, pwd, timeout, { deviceBean ->
            activatorBean.activatorState = ActivatorStateEnum.COMPLETE
            // A null value marks a success, while failures post the code as a string.
            _activatorResult.postValue(null)
            L.i(TAG, "success $activatorBean position=${currentPosition}")
            currentPosition++
            realStartActivator(list, ssid, pwd, timeout)
        }, { code, msg ->
            activatorBean.activatorState = ActivatorStateEnum.FAIL
            _activatorResult.postValue(code.toString())
            L.i(TAG, "fail $msg $code position=${currentPosition}")

            // The password error code constant is a string, so it is parsed before comparing. On a
            // match, currentPosition stays where it is and nothing further starts, so later items
            // keep their earlier state.
            if (Integer.parseInt(TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode) == code) {
                _deviceNetWorkError.postValue(code)
            } else {
                currentPosition++
                realStartActivator(list, ssid, pwd, timeout)
            }
        })
    }

    /**
     * The bounds check stops a call made before any start, or after the last device, from indexing
     * past the list.
     */
    fun stopActivator(list: List<ActivatorBean>) {
        isStart = false
        if (currentPosition < 0 || currentPosition >= list.size) {
            return
        }
        repository.stopActivator(list[currentPosition].deviceBean)
    }

    fun isDeviceOnline(deviceBean: DeviceBean): Boolean {
        return repository.isDeviceOnline(deviceBean)
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent?) {
            // Intents that are null or have no action are ignored.
            val action = intent?.action ?: return
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                // Defaults to 0 if the extra is absent; only STATE_ON and STATE_OFF are posted, so
                // the TURNING_ON and TURNING_OFF transitions are skipped.
                val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                // Posts true when Bluetooth was turned off, false when it was turned on
                if (blueState == BluetoothAdapter.STATE_ON || blueState == BluetoothAdapter.STATE_OFF) {
                    _bleStateChange.postValue(blueState == BluetoothAdapter.STATE_OFF)
                }
            }
        }
    }

    /**
     * Must be paired with unRegisterReceiver on the same context; Android throws if a receiver
     * that was never registered is unregistered.
     */
    fun registerBlueReceiver(context: Context) {
        context.registerReceiver(mBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unRegisterReceiver(context: Context) {
        context.unregisterReceiver(mBroadcastReceiver)
    }

}
