/*
 * A controller that is started and stopped as a whole, which guide views join with a priority.
 */
package com.tuya.smart.homepage.mask

/**
 * Shows a set of guide views one page after another, by priority.
 */
interface GuideMaskController {
    fun start()

    fun stop()

    /** Adds a guide view to the showing layer. */
    fun join(priority: Priority, maskView: GuideView): GuideMaskLayer
}
