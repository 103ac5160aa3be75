/*
 * Contract for the home top-left navigation, exposing one readable and writable home name.
 */
package com.tuya.smart.uibizcomponents.home.nav.api

/**
 * 首页-左上角导航
 */
interface ITYSceneNav {

    var homeName: CharSequence?
}
