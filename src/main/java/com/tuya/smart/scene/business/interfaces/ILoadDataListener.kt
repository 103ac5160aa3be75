/*
 * Single-method callback, usable as a lambda, that receives an optional dialog handle through
 * canShow.
 */
package com.tuya.smart.scene.business.interfaces

fun interface ILoadDataListener {
    fun canShow(showDialog: IShowDialog?)
}
