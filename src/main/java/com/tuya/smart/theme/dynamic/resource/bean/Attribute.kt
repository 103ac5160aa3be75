/*
 * Immutable value; toString prints only the name and value in XML form, e.g. color="#ff0000",
 * leaving out the namespace and type.
 */
package com.tuya.smart.theme.dynamic.resource.bean

/**
 * One attribute of a parsed XML element, as compiled: a value such as "#ff0000", "@2131099648"
 * (a resource id), "?16842806" (a theme attribute) or "12.0dip".
 */
data class Attribute(val namespace: String?, val name: String, val value: String, val type: String?) {
    override fun toString(): String = "$name=\"$value\""
}
