/*
 * A one-call dialog hook, usable as a lambda because it is a fun interface.
 */
package com.tuya.smart.scene.business.interfaces

/**
 * A dialog that the home page shows when its turn in the popup queue comes.
 */
fun interface IShowDialog {
    fun show()
}
