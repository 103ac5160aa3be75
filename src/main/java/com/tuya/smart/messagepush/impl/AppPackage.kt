/*
 * Maps the packages that notifications come from to a numeric type and a one-byte value. Lookups
 * compare exact package names against the constants in declaration order.
 */
package com.tuya.smart.messagepush.impl

enum class AppPackage(var type: Int, var value: Byte, var packageName: String) {

    NONE(0x00, 0x00, ""),

    PHONE(0x01, 0x01, ""),
    MMS(0x02, 0x02, ""),

    /**
     * QQ and QQ_TIM share type 0x03 and value 0x03, so both packages produce the same codes.
     */
    QQ(0x03, 0x03, "com.tencent.mobileqq"),
    QQ_TIM(0x03, 0x03, "com.tencent.tim"),

    WeChat(0x04, 0x04, "com.tencent.mm"),
    FaceBook(0x05, 0x05, "com.facebook.katana"),
    Messenger(0x06, 0x06, "com.facebook.orca"),
    Twitter(0x07, 0x07, "com.twitter.android"),
    WhatsApp(0x08, 0x08, "com.whatsapp"),
    Instagram(0x09, 0x09, "com.instagram.android"),
    LinkedIn(0x0A, 0x0A, "com.linkedin.android"),
    Viber(0x0B, 0x0B, "com.viber.voip"),
    Line(0x0C, 0x0C, "jp.naver.line.android"),
    Skype(0x0D, 0x0D, "com.skype.raider"),

    OutLook(0x0E, 0x0E, "com.microsoft.office.outlook"),

    Order(0x0F, 0x0F, "tuya.message.order"),

    /**
     * These types do not fit in a byte, so the byte value differs from the type here, unlike in
     * the entries above.
     */
    Music(0x2710, 0x10, "tuya.message.music"),
    Volume(0x2711, 0x11, "tuya.volume");

    companion object {

        /**
         * Returns the first constant whose package name matches, or NONE when none does.
         */
        fun getAppPackage(packageName: String): AppPackage {
            for (appPackage in values()) {
                if (appPackage.packageName == packageName) {
                    return appPackage
                }
            }
            return NONE
        }

        /**
         * True when any constant's package name equals the argument exactly.
         */
        fun containsKey(packageName: String): Boolean {
            values().forEach { appPackage ->
                if (appPackage.packageName == packageName) {
                    return true
                }
            }
            return false
        }
    }
}
