/*
 * Turns an XmlPullParser stream into an Element tree that holds each tag's name, attributes and
 * child elements, for the assemblers to build colors and drawables from. parse walks the events
 * from the parser's current position and keeps open elements on a stack. It returns the root once
 * the root's end tag closes, and it skips text and other events. If parsing fails or the document
 * ends before the root closes, an empty Element is returned instead.
 */
package com.tuya.smart.theme.dynamic.resource.core

import com.tuya.smart.theme.dynamic.resource.bean.Attribute
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.util.Logger
import java.io.IOException
import java.util.Stack
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * xml parser to construct element data tree
 *
 * @hide
 */
object XmlParser {

    fun parse(xmlPullParser: XmlPullParser): Element {
        var rootElement = Element()
        // parseChildren returns null on a parse error or an unclosed root; a fresh empty Element
        // is returned in that case.
        parseChildren(xmlPullParser)?.also {
            rootElement = it
        }
        Logger.log("XmlParser THE FINAL DATA-> $rootElement")
        return rootElement
    }

    private fun parseChildren(xmlPullParser: XmlPullParser): Element? {
        val stack = Stack<Element>()
        var currentEvent = xmlPullParser.eventType
        // Open elements sit on the stack in nesting order, with the innermost open element on top.
        while (currentEvent != XmlPullParser.END_DOCUMENT) {
            try {
                when (currentEvent) {
                    XmlPullParser.START_TAG -> {
                        xmlPullParser.name.also {
                            Logger.log("XmlParser START_TAG ->  $it")
                            val currentElement = Element()
                            parseElement(xmlPullParser, currentElement)
                            stack.push(currentElement)
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        Logger.log("XmlParser END_TAG -> ${xmlPullParser.name}")
                        val currentElement = stack.pop()
                        // An empty stack means the root just closed, so the tree is complete and
                        // is returned without reading further events.
                        if (stack.empty()) {
                            return currentElement
                        }
                        stack.peek()?.apply {
                            // children is an array, so it is copied to a list, appended to and
                            // converted back; children keep document order.
                            children = children.toMutableList().apply {
                                add(currentElement)
                            }.toTypedArray()
                        }
                    }
                    else -> { }
                }
                currentEvent = xmlPullParser.next()
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
                // An error stops the walk and leads to null, discarding any partly built tree.
                break
            } catch (e: IOException) {
                e.printStackTrace()
                break
            }
        }
        return null
    }

    private fun parseElement(xmlPullParser: XmlPullParser, childElement: Element) {
        childElement.tag = xmlPullParser.name
        val attributes = mutableListOf<Attribute>()
        var index = 0
        while (index < xmlPullParser.attributeCount) {
            val attr = Attribute(xmlPullParser.getAttributeNamespace(index),
                name = xmlPullParser.getAttributeName(index),
                value = xmlPullParser.getAttributeValue(index),
                type = xmlPullParser.getAttributeType(index))
            // index always equals the list size here, so add(index, attr) appends and the
            // attributes keep parser order, with namespace and type copied along.
            attributes.add(index, attr)
            index ++
        }
        childElement.attributes = attributes.toTypedArray()
    }

}
