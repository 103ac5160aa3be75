/*
 * Builds a LevelListDrawable from Level entries in the order they were added. The builder keeps
 * each Level by reference, so changing one before build() changes the result.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

class LevelListDrawableBuilder {
    /** A drawable shown for levels min to max. */
    class Level(val drawable: Drawable) {
        var min = 0
        var max = 0
    }

    private val levels = ArrayList<Level>()

    fun addLevel(level: Level): LevelListDrawableBuilder = apply { levels.add(level) }

    fun build(): LevelListDrawable = LevelListDrawable().apply {
        levels.forEach { addLevel(it.min, it.max, it.drawable) }
    }
}
