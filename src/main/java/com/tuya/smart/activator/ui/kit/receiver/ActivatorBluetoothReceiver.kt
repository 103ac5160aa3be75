/*
 * Republishes Bluetooth adapter state-change broadcasts as a LiveData value that UI code can
 * observe.
 */
package com.tuya.smart.activator.ui.kit.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MediatorLiveData

class ActivatorBluetoothReceiver : BroadcastReceiver() {

    val blueState = MediatorLiveData<Int>()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action){

            // A missing extra yields 0. Assigning value rather than calling postValue requires
            // this to run on the main thread.
            blueState.value = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
        }
    }
}
