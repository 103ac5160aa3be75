package com.tuya.smart.tuyasmart_videocutter

class Config {

    companion object {
        const val MSG_UPDATE = 1
        /**
         * Selection bounds are in milliseconds: at most 60 s, at least 15 s.
         */
        const val MAX_SELECTION = 60000L

        const val DEFAULT_FRAME_COUNT = 10

        const val MIN_SELECTION = 15000

        // Gap between two thumbnails so that the frames cover the maximum selection
        val thumbGap: Int
            get() = (MAX_SELECTION / DEFAULT_FRAME_COUNT).toInt()
    }


}
