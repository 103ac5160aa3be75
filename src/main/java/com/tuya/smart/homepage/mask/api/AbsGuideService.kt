/*
 * An abstract service that gives a fragment its guide plug-in, or null.
 */
package com.tuya.smart.homepage.mask.api

import androidx.fragment.app.Fragment
import com.tuya.smart.api.service.MicroService

/**
 * Hands out the guide mask of a page's fragment.
 */
abstract class AbsGuideService : MicroService() {
    abstract fun obtain(fragment: Fragment): GuideApi?
}
