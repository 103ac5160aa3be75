/*
 * Hooks that the hosting activity forwards to its Wi-Fi choice page. Each does nothing unless
 * overridden, as WifiChooseFragment does with onNewIntent.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A page of the Wi-Fi choice screen, told of the activity's back press, new intent and restart.
 */
abstract class BaseWifiChooseFragment : Fragment() {
    open fun onBackPressed() {
    }

    open fun onNewIntent(intent: Intent) {
    }

    open fun onRestart() {
    }
}
