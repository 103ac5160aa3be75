/*
 * Failure handler contract: the activity must be non-null, the bundle may be null.
 */
package com.tuya.smart.activator.result.api.interfaces

import android.app.Activity
import android.os.Bundle

interface IActivatorFailureService {

    fun dealFailureLogic(context: Activity, bundle: Bundle?)

}
