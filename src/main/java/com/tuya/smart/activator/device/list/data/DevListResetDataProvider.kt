/*
 * Maps a product kind to a video URL; the non-null String return means an implementation must
 * always return a string.
 */
package com.tuya.smart.activator.device.list.data

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean

/**
 * The reset guide a product kind of the category list offers.
 */
interface DevListResetDataProvider {
    fun getVideoUrl(model: CategoryLevelThirdBean): String
}
