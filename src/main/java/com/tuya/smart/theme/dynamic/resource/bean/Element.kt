/*
 * Mutable tree node whose toString rebuilds the XML recursively through each child's toString,
 * e.g. <shape color="#fff"></shape> for one attribute and no children.
 */
package com.tuya.smart.theme.dynamic.resource.bean

/**
 * One element of a parsed drawable or colour XML: its tag, attributes and child elements.
 */
class Element {
    var tag: String = ""
    var attributes: Array<Attribute> = emptyArray()
    var children: Array<Element> = emptyArray()

    override fun toString(): String =
        "<$tag ${attributes.joinToString(" ")}>${children.joinToString("")}</$tag>"
}
