/*
 * Stores, by key, whether that guide has been shown.
 */
package com.tuya.smart.homepage.mask

/** Records whether the guide stored under a key was shown. */
interface IGuideShownSaver {
    fun save(key: String, hasShown: Boolean)
}
