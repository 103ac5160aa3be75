/*
 * Exposes a single mutable key string through a companion object, so it can be read without an
 * instance.
 */
package com.tuya.smart.panel.constants

class PreferenceConstants {
    companion object{
        /**
         * 面板更多页的推荐商品红点的 key
         */
        var redDotShow = "shared_data_recommend_products_red_points"
    }
}
