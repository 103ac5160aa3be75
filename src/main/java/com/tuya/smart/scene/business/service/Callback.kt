/*
 * Two-way result callback whose success and failure methods each take any number of nullable
 * values.
 */
package com.tuya.smart.scene.business.service

interface Callback {

    fun success(vararg data: Any?)

    fun failure(vararg errorInfo: Any?)
}
