/*
 * Both link methods take the calling Activity and the home id as a string, and report through an
 * ITuyaResultCallback of Boolean.
 */
package com.tuya.smart.bind.api

import android.app.Activity
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * Links the home to a voice assistant (Alexa, Google); the callback tells whether the app's own
 * link page opened (true) or the web page (false).
 */
interface ITuyaSocialLoginBindManager {
    fun alexaBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>)

    fun googleBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>)
}
