/*
 * Turns a hex code-point string into its character, for example "41" into "A".
 */
package com.tuya.smart.uibizcomponents.iconfonts

fun String.encode(): String {
    return String(Character.toChars(Integer.parseInt(this, 16)))
}
