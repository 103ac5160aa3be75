/*
 * Lists system and utility package names. containsKey reports whether a package name equals one of
 * them exactly.
 */
package com.tuya.smart.messagepush.impl

enum class SystemPackage(var packageName: String) {

    OrderSetting("com.android.settings"),
    OrderPhone("com.android.incallui"),
    OrderBrowser("com.android.browser"),
    OrderClash("com.github.kr328.clash"),

    OrderDownLoads("com.android.providers.downloads"),
    OrderAndroid("android");

    companion object {

        /**
         * Case-sensitive, whole-string comparison, so a sub-package such as "android.x" does not
         * match "android".
         */
        fun containsKey(packageName: String): Boolean {
            values().forEach { systemPackage ->
                if (systemPackage.packageName == packageName) {
                    return true
                }
            }
            return false
        }
    }
}
