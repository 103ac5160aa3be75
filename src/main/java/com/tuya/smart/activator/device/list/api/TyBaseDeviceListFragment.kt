package com.tuya.smart.activator.device.list.api

import androidx.fragment.app.Fragment

/**
 * The manual device list as a host screen embeds it.
 */
abstract class TyBaseDeviceListFragment : Fragment()
