/*
 * A page's one call to ask the guide mask to show.
 */
package com.tuya.smart.homepage.mask.api

/**
 * The home page's guide mask for one page.
 */
interface GuideApi {
    fun requestShowGuideMaskLayer()
}
