/*
 * A mutable holder for the fields a scene panel shows for one scene or automation.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager

import com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils.SceneIcon

/**
 * A scene or automation as a panel lists it: its look and up to four icons of what it does.
 */
class SceneAndAutoBean {
    var id: String? = null
    var name: String? = null
    var displayColor: String? = null
    var displayIcon: String? = null
    var sceneIcons: List<SceneIcon>? = null
    /**
     * Defaults to false until set.
     */
    var isEnabled: Boolean = false
}
