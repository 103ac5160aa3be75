/*
 * Holds one mutable SceneType, the argument type of IscrollToTopEvent.onEvent.
 */
package com.tuya.smart.scene.business.eventbus

import com.tuya.smart.scene.model.constant.SceneType

class ScrollToTopModel(var sceneType: SceneType)
