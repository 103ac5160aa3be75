/*
 * Command codes, each made of a value byte, a sub-value byte and a data byte. getBleType matches
 * an incoming array's first two bytes to a command.
 */
package com.tuya.smart.messagepush.impl

enum class BlePushPackage(var value: Byte, var subValue: Byte, var data: Byte) {

    PHONE(0x01, 0x01, 0x00),
    MUSIC_PREVIOUS(0x02, 0x01, 0x00),
    MUSIC_NEXT(0x02, 0x02, 0x00),
    MUSIC_STOP(0x02, 0x03, 0x00),
    MUSIC_PLAY(0x02, 0x04, 0x00),
    MUSIC_PLAY_PAUSE(0x02, 0x05, 0x00),
    VOLUME_UP(0x03, 0x01, 0x00),
    VOLUME_DOWN(0x03, 0x02, 0x00);

    companion object {

        /**
         * For example, [0x02, 0x05, …] gives MUSIC_PLAY_PAUSE. Arrays shorter than two bytes match
         * nothing and return null. A null array throws at the !! check.
         */
        fun getBleType(data: ByteArray?): BlePushPackage? {
            for (blePackage in values()) {
                if (data?.size!! >= 2 && blePackage.value == data[0] && blePackage.subValue == data[1]) {
                    return blePackage
                }
            }
            return null
        }
    }
}
