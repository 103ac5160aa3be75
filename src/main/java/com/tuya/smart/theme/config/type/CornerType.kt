/*
 * Two corner styles, named in lowercase by CornerBean's strings.
 */
package com.tuya.smart.theme.config.type

/**
 * Corner styles: rounded to the size rules' corner, or straight (the smallest spacing step).
 */
enum class CornerType {
    ANGLE, STRAIGHT
}
