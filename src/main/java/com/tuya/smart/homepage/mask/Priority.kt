/*
 * GuideMaskLayer sorts pages ascending by order(), so ENERGY shows first and ADD_DEVICE_OR_SCENE
 * shows last.
 */
package com.tuya.smart.homepage.mask

// order 越小，越先被弹出
enum class Priority(val order: Int) : OrderGetter {
    ADD_DEVICE_OR_SCENE(3) {
        override fun order(): Int = order
    },
    IPC(2) {
        override fun order(): Int = order
    },
    SECURITY(1) {
        override fun order(): Int = order
    },
    ENERGY(0) {
        override fun order(): Int = order
    },
}
