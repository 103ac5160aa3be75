/*
 * Finds a method or field by name on an object's runtime class or any superclass below Object,
 * including non-public members, and then invokes, writes or reads it reflectively. invokeMethod,
 * setFieldValue and getFieldValue each resolve the member through the matching lookup, mark it
 * accessible, and act on the same object. Reflection failures are printed rather than thrown, so
 * they end in a null result or no change.
 */
package com.tuya.smart.theme.dynamic.resource.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtil {

    fun getDeclaredMethod(any: Any, methodName: String, vararg parameterTypes: Class<*>?): Method? {
        var method: Method? = null
        var clazz: Class<*> = any.javaClass
        // The walk starts at the runtime class and climbs, so the nearest class declaring the name
        // with exactly these parameter types wins. Members declared only on Object are never
        // searched, and if nothing matches the result is null.
        while (clazz != Any::class.java) {
            try {
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                clazz = clazz.superclass as Class<*>
            }
        }
        // 父类里找不到的话
        return method
    }

    fun invokeMethod(any: Any,
                     methodName: String,
                     parameterTypes: Array<Class<*>>, parameters: Array<Any?>): Any? {
        // Parameter types must match the declaration exactly: a parameter declared as a primitive
        // int needs Int::class.javaPrimitiveType, not the boxed class.
        val method = getDeclaredMethod(any, methodName, *parameterTypes).apply {
            this?.isAccessible = true
        }
        if (method != null) {
            try {
                // A void method, a missing method and a failed call all return null, so the result
                // alone cannot tell them apart; an exception thrown inside the target arrives as
                // InvocationTargetException and is only printed.
                return method.invoke(any, *parameters)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        return null
    }


    fun getDeclaredField(any: Any, fieldName: String): Field? {
        var field: Field? = null
        var clazz: Class<*> = any.javaClass
        // The nearest declaring class wins, so a superclass field hidden by a same-named subclass
        // field is never reached.
        while (clazz != Any::class.java) {
            try {
                field = clazz.getDeclaredField(fieldName)
                return field
            } catch (e: Exception) {
                clazz = clazz.superclass as Class<*>
            }
        }
        return field
    }


    fun setFieldValue(any: Any, fieldName: String, value: Any?) {
        val field = getDeclaredField(any, fieldName).apply {
            this?.isAccessible = true
        }
        if (field != null) {
            try {
                // If the field is missing, nothing is written and no error is reported.
                field.set(any, value)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }


    fun getFieldValue(any: Any, fieldName: String): Any? {
        val field = getDeclaredField(any, fieldName).apply {
            this?.isAccessible = true
        }
        var ret: Any? = null
        if (field != null) {
            try {
                // A missing field, a failed read and a field that holds null all give null.
                ret = field.get(any)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return ret
    }
}
