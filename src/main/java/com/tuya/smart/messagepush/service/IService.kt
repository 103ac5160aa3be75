package com.tuya.smart.messagepush.service

import android.content.Context
import com.tuya.smart.messagepush.listener.ResultListener

/**
 * One source of pushes (calls, messages, notifications), live between startService and stopService.
 */
interface IService {
    fun startService(context: Context)

    fun stopService(context: Context)

    fun setResultListener(resultListener: ResultListener?)
}
