/*
 * Prints the names of every constant of enum T, joined by commas.
 */
package com.tuya.smart.homepage.mask

inline fun <reified T : Enum<T>> printAllValues() {
    print(enumValues<T>().joinToString { it.name })
}
