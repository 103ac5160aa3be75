/*
 * Holds one mutable pair of a Long and a String, passed to ToolBarHeadEvent.onEvent.
 */
package com.tuya.smart.scene.business.eventbus

class ToolBarHeadModel(var relationPair: Pair<Long, String>)
