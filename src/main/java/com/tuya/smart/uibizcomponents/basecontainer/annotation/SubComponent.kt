/*
 * Field-only annotation kept at runtime, so reflection can read its key.
 */
package com.tuya.smart.uibizcomponents.basecontainer.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SubComponent(val key: String)
