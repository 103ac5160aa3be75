/*
 * Answers, by key, whether that guide was already shown.
 */
package com.tuya.smart.homepage.mask

/** Whether the guide stored under a key was shown. */
interface IGuideShownProvider {
    fun provide(key: String): Boolean
}
