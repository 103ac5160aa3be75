/*
 * Lists notification kinds. getType finds one by its exact constant name and returns null for an
 * unknown name, where valueOf would throw.
 */
package com.tuya.smart.messagepush.impl

import kotlin.jvm.JvmStatic

enum class NotifyType {
    TICKER_TEXT,
    EXTRAS,
    INVOKE,
    MUSIC,
    VOLUME;

    companion object {

        @JvmStatic
        fun getType(name: String): NotifyType? {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return null
        }
    }
}
