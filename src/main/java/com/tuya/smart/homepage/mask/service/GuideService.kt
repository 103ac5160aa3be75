/*
 * Builds a guide plug-in for a fragment's page.
 */
package com.tuya.smart.homepage.mask.service

import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.mask.api.AbsGuideService
import com.tuya.smart.homepage.mask.api.GuideApi

/**
 * Hands a page's fragment its guide mask; the fragment is the mask's view when it implements
 * [com.tuya.smart.homepage.mask.api.MaskContract.View].
 */
class GuideService : AbsGuideService() {
    override fun obtain(fragment: Fragment): GuideApi? {
        // The fragment's activity is needed, not just a context; a fragment that is not attached
        // to one gets null and no mask.
        val context = fragment.activity ?: return null
        return GuidePlugin(context, fragment)
    }
}
